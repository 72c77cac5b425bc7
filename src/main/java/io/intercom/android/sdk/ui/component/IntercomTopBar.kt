/*
 * Draws a fixed 56dp top bar from a TopAppBarState, always with a navigation button, and provides
 * NavigationButton, which TopActionBar also uses. Colours reach children through
 * LocalContentColor, so menu icons and the label text match the title.
 */
package io.intercom.android.sdk.ui.component

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.*
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.ui.common.*

/** A bar of the navigation button, the title placed by titleAlignment, and the menu. */
@Composable
fun IntercomTopBar(
    state: TopAppBarState,
    titleAlignment: Alignment.Horizontal,
    onNavigationIconClick: () -> Unit,
    onTitleClicked: () -> Unit,
    backgroundColor: Color,
    contentColor: Color,
    menuItems: @Composable RowScope.() -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().height(56.dp).background(backgroundColor),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            NavigationButton(state.navigationType.drawableRes, onNavigationIconClick)
            // The column fills the space between button and menu, so titleAlignment centres the
            // title within that area, not across the whole bar.
            Column(Modifier.weight(1f).clickable(onClick = onTitleClicked), horizontalAlignment = titleAlignment) {
                Text(state.title, fontWeight = FontWeight.Bold)
            }
            menuItems()
        }
    }
}

/** The navigation icon with the word of its navigation type. */
@Composable
internal fun NavigationButton(icon: Int, onClick: () -> Unit) {
    // The label comes from a reverse lookup on drawableRes: the back icon yields the back label,
    // an unknown icon yields none, and two types sharing a drawable would resolve to the first.
    val label = TopBarNavigationType.entries.firstOrNull { it.drawableRes == icon }?.label
    Row(Modifier.clickable(onClick = onClick).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(icon), contentDescription = null)
        label?.let { Text(stringResource(it)) }
    }
}
