/*
 * Namespaces the avatar layout type a ConversationHeaderV2 carries.
 */
package io.intercom.android.sdk.models

object OpenMessengerResponse {
    enum class AvatarType { LAYERED_BUBBLES }
}
