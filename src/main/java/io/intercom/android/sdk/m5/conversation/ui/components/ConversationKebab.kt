/*
 * Shows a header's overflow menu: tapping the icon opens a dropdown, and tapping an entry closes
 * it before handing that entry to the caller.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.*
import androidx.compose.ui.res.stringResource
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.conversation.states.HeaderMenuItem

/** A kebab button whose dropdown lists the items; with no items there is no button. */
@Composable
fun ConversationKebab(items: List<HeaderMenuItem>, onMenuClicked: (HeaderMenuItem) -> Unit) {
    // Returning before remember drops the expanded state when the list empties, so the menu starts
    // closed if items come back.
    if (items.isEmpty()) return
    var expanded by remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { expanded = true }) {
            Icon(Icons.Filled.MoreVert, stringResource(R.string.intercom_more_options))
        }
        // Dismissing by tapping outside only closes the menu; onMenuClicked fires only from an
        // item's onClick.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            items.forEach { item ->
                DropdownMenuItem(onClick = {
                    expanded = false
                    onMenuClicked(item)
                }) { Text(item.label) }
            }
        }
    }
}
