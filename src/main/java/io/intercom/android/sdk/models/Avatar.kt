/*
 * Pairs an avatar image URL with its initials; create just calls the constructor.
 */
package io.intercom.android.sdk.models

data class Avatar(val imageUrl: String, val initials: String) {
    companion object {
        fun create(imageUrl: String, initials: String) = Avatar(imageUrl, initials)
    }
}
