/*
 * Runs a conversation screen on fixed sample data so the top bar can be seen and captured.
 * onCreate builds one Content state with both header versions sharing a team of two initials-only
 * avatars and the same two-item menu. It then composes the bar above an intro text whose measured
 * bounds drive the bar. Taps only print a line naming what was tapped.
 */
package io.intercom.android.sdk.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.*
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.*
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.conversation.states.*
import io.intercom.android.sdk.m5.conversation.ui.components.ConversationTopAppBar
import io.intercom.android.sdk.m5.conversation.utils.rememberBoundsState
import io.intercom.android.sdk.models.*
import io.intercom.android.sdk.tickets.TicketProgressRowState
import io.intercom.android.sdk.ui.theme.IntercomTheme

/** The library's example: a conversation screen showing ConversationTopAppBar as an app would. */
class ExampleActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val team = TeamPresenceState.UnassignedPresenceState(listOf(Avatar.create("", "SK"), Avatar.create("", "PR")))
        val menu = listOf(HeaderMenuItem("Start a new conversation"), HeaderMenuItem("Get help"))
        // Because V2 is non-null, its navigation type (the BACK default) and its menu are what
        // ConversationUiState reports.
        val state = ConversationUiState.Content(
            ConversationHeader("Support", teamPresenceState = team, headerMenuItems = menu),
            ConversationHeaderV2(
                "Support", "Replies in a few minutes", Header.Collapsed.HeaderIconType.CLOCK,
                OpenMessengerResponse.AvatarType.LAYERED_BUBBLES, team.avatars, displayActiveIndicator = true,
                ticketStatusState = TicketProgressRowState("Ticket in progress"), headerMenuItems = menu,
            ),
            team.avatars,
            BottomBarUiState(
                ComposerState.TextInput("", R.string.intercom_reply_to_conversation),
                CurrentlyTypingState(TypingIndicatorType.NONE),
                InputTypeState.DEFAULT,
            ),
        )
        setContent {
            IntercomTheme {
                // The bounds start at the sentinel; the Text below overwrites them after its first
                // layout, and that write recomposes the bar.
                val bounds = rememberBoundsState()
                Column {
                    // The arguments are the state, the bounds, then the back, title and ticket
                    // handlers; the trailing lambda receives the tapped menu item.
                    ConversationTopAppBar(state, bounds, { println("Tapped: back") }, { println("Tapped: title") }, { println("Tapped: ticket") }) {
                        println("Tapped: ${it.label}")
                    }
                    // The conversation's intro: while it measures 50 or less high, the header stays collapsed.
                    Text("You started a conversation", Modifier.onGloballyPositioned { bounds.value = it.boundsInWindow() }.padding(8.dp))
                }
            }
        }
    }
}
