/*
 * Describes who answers the conversation as one of three presence kinds, each deriving the avatar
 * list the header shows. The avatars getters build a new list on every read, so two reads are
 * equal but not the same object.
 */
package io.intercom.android.sdk.m5.conversation.states

import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.models.Avatar

/** Who answers the conversation; its avatars are those the header shows. */
sealed class TeamPresenceState {
    abstract val avatars: List<AvatarWrapper>

    data class UnassignedPresenceState(val teamAvatars: List<Avatar>) : TeamPresenceState() {
        override val avatars get() = teamAvatars.map(::AvatarWrapper)
    }

    data class AdminPresenceState(
        val avatar: Avatar,
        val name: String,
        val jobTitle: String?,
        val city: String?,
        val country: String?,
        val bio: String?,
        val subtitle: String?,
        val socialUrl: String?,
    ) : TeamPresenceState() {
        override val avatars get() = listOf(AvatarWrapper(avatar))
    }

    data class BotPresenceState(
        val avatar: Avatar,
        val botName: String,
        val isAiBot: Boolean,
        val teammateAvatars: List<Avatar>,
    ) : TeamPresenceState() {
        /**
         * The bot's own avatar always leads; a bot with no teammates yields exactly one avatar.
         */
        override val avatars get() = (listOf(avatar) + teammateAvatars).map(::AvatarWrapper)
    }
}
