/*
 * Holds two immutable header descriptions that ConversationUiState.Content carries side by side.
 * ConversationHeader keeps a resolvable subtitle, presence flags and an alternate participant
 * count. ConversationHeaderV2 keeps a plain subtitle, icon and avatar types, and its own
 * navigation type. Both carry an optional ticket state and a menu, and ConversationUiState prefers
 * V2's menu and navigation whenever V2 is present.
 */
package io.intercom.android.sdk.m5.conversation.states

import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.models.*
import io.intercom.android.sdk.tickets.TicketProgressRowState
import io.intercom.android.sdk.tickets.TicketTimelineCardState.ActualStringOrRes
import io.intercom.android.sdk.ui.common.TopBarNavigationType

data class ConversationHeader(
    val title: String,
    val subtitle: ActualStringOrRes = ActualStringOrRes.ActualString(""),
    val subtitleIcon: Int? = null,
    val avatars: List<AvatarWrapper> = emptyList(),
    val isActive: Boolean = false,
    val isAIBot: Boolean = false,
    val altParticipantsCount: Int = 0,
    val ticketProgressRowState: TicketProgressRowState? = null,
    val teamPresenceState: TeamPresenceState,
    val headerMenuItems: List<HeaderMenuItem> = emptyList(),
)

data class ConversationHeaderV2(
    val title: String,
    val subtitle: String,
    val iconType: Header.Collapsed.HeaderIconType,
    val avatarType: OpenMessengerResponse.AvatarType,
    val avatars: List<AvatarWrapper>,
    val topBarNavigationType: TopBarNavigationType = TopBarNavigationType.BACK,
    val displayActiveIndicator: Boolean = false,
    val ticketStatusState: TicketProgressRowState? = null,
    val headerMenuItems: List<HeaderMenuItem> = emptyList(),
)

/** An entry of the header's kebab menu: its label is shown, and the item is handed back on a tap. */
data class HeaderMenuItem(val label: String)
