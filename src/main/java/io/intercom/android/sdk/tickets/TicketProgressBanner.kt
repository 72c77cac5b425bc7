/*
 * Renders a full-width ticket strip from theme colours: description text at 15% alpha behind
 * primary-coloured text.
 */
package io.intercom.android.sdk.tickets

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.ui.theme.IntercomTheme

/** A strip under the bar with the ticket's title; when clickable, a tap opens the ticket. */
@Composable
fun TicketProgressBanner(title: String, navigateToTicketDetail: () -> Unit, clickable: Boolean) {
    val colors = IntercomTheme.colors
    Text(
        title,
        Modifier.fillMaxWidth().background(colors.descriptionText.copy(alpha = 0.15f))
            .clickable(enabled = clickable, onClick = navigateToTicketDetail).padding(12.dp),
        color = colors.primaryText,
    )
}
