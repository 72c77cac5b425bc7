/*
 * Models the conversation screen as Loading or Content and answers, from that state alone, which
 * header style, menu and navigation the top bar should use. Content holds both header versions,
 * and each rule lets V2 win when it is present.
 */
package io.intercom.android.sdk.m5.conversation.states

import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.ui.common.TopBarNavigationType

sealed class ConversationUiState {
    /** The navigation the fallback bar shows before the header is measured. */
    open val navigationType: TopBarNavigationType get() = TopBarNavigationType.BACK

    /** A bot's header is drawn on a transparent background with the theme's text colours. */
    fun useBotHeader(): Boolean =
        this is Content && headerState.teamPresenceState is TeamPresenceState.BotPresenceState

    /** The menu of the header that will be shown once measured: V2's when it is set, else V1's. */
    fun headerMenuItemList(): List<HeaderMenuItem> = when (this) {
        is Content -> headerStateV2?.headerMenuItems ?: headerState.headerMenuItems
        Loading -> emptyList()
    }

    data class Content(
        val headerState: ConversationHeader,
        val headerStateV2: ConversationHeaderV2?,
        val avatars: List<AvatarWrapper>,
        val bottomBarUiState: BottomBarUiState,
    ) : ConversationUiState() {
        /**
         * A null V2 falls back to BACK; the menu uses the same null-only fallback, so a V2 with an
         * empty menu yields an empty list and hides V1's items.
         */
        override val navigationType get() = headerStateV2?.topBarNavigationType ?: super.navigationType
    }

    data object Loading : ConversationUiState()
}
