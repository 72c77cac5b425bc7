/*
 * Draws a one-row header bar from plain values: an optional navigation button, an initials circle
 * per avatar, an optional active dot, a title column, an optional AI image, then caller-supplied
 * menu content. Every child inherits contentColor through LocalContentColor, so text and icons
 * follow it while the row paints backgroundColor behind them. An empty string or a null drops its
 * piece entirely rather than leaving a gap.
 */
package io.intercom.android.sdk.m5.components

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.*
import androidx.compose.ui.semantics.*
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.ui.component.NavigationButton
import io.intercom.android.sdk.ui.theme.IntercomTheme

/** Navigation button, avatars with an active dot, title over subtitle, AI mark, then the menu. */
@Composable
fun TopActionBar(
    title: String = "",
    subtitle: String = "",
    subtitleIcon: Int? = null,
    avatars: List<AvatarWrapper> = emptyList(),
    onBackClick: (() -> Unit)? = null,
    onTitleClicked: () -> Unit = {},
    navigationIconDrawable: Int? = null,
    isActive: Boolean = false,
    backgroundColor: Color = IntercomTheme.colors.header,
    contentColor: Color = IntercomTheme.colors.onHeader,
    subtitleColor: Color = contentColor,
    isAiVisitor: Boolean = false,
    menuItems: (@Composable RowScope.() -> Unit)? = null,
) {
    // heightIn, not a fixed height, lets the row grow past 56dp when the title and subtitle need
    // more room.
    Row(
        Modifier.fillMaxWidth().heightIn(min = 56.dp).background(backgroundColor),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            if (onBackClick != null) {
                // Without navigationIconDrawable the back icon is used, which NavigationButton
                // matches to the BACK label; a drawable outside TopBarNavigationType gets no
                // label.
                NavigationButton(navigationIconDrawable ?: R.drawable.intercom_ic_back, onBackClick)
            }
            avatars.forEach {
                // The circle is the content colour at 25% alpha, so it tracks whatever
                // contentColor the caller passes.
                Box(Modifier.padding(start = 4.dp).size(32.dp).background(contentColor.copy(alpha = 0.25f), CircleShape), Alignment.Center) {
                    Text(it.avatar.initials)
                }
            }
            if (isActive) {
                val active = stringResource(R.string.intercom_active)
                Box(
                    Modifier.size(8.dp).background(Color(0xFF1DB954), CircleShape)
                        .semantics { contentDescription = active },
                )
            }
            // weight(1f) claims all width left after the fixed-size siblings, pushing the AI mark
            // and menu to the end, and the whole column, subtitle included, takes the title tap.
            Column(Modifier.weight(1f).padding(horizontal = 8.dp).clickable(onClick = onTitleClicked)) {
                if (title.isNotEmpty()) Text(title, fontWeight = FontWeight.Bold)
                // An empty subtitle hides the whole row, so subtitleIcon alone is never drawn.
                if (subtitle.isNotEmpty()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        subtitleIcon?.let { Image(painterResource(it), null, Modifier.size(16.dp)) }
                        Text(subtitle, color = subtitleColor)
                    }
                }
            }
            if (isAiVisitor) {
                Image(painterResource(R.drawable.intercom_ic_ai), stringResource(R.string.intercom_ai))
            }
            // The provider's lambda has no receiver, so this is the Row's RowScope and menu
            // content can use weight or alignment.
            menuItems?.invoke(this)
        }
    }
}
