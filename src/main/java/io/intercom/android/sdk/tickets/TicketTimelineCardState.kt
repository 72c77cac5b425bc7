/*
 * Gives header text one composable accessor, which ActualString answers with its stored text
 * unchanged, and names a ticket for the banner.
 */
package io.intercom.android.sdk.tickets

import androidx.compose.runtime.Composable

object TicketTimelineCardState {
    sealed class ActualStringOrRes {
        @Composable
        abstract fun getText(): String

        data class ActualString(val text: String) : ActualStringOrRes() {
            @Composable
            override fun getText() = text
        }
    }
}

/** A ticket's progress as the header's banner shows it. */
data class TicketProgressRowState(val name: String)
