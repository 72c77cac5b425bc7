/*
 * Namespaces the collapsed header's icon choice: clock, AI mark, or none.
 */
package io.intercom.android.sdk.models

object Header {
    object Collapsed {
        enum class HeaderIconType { CLOCK, AI, NONE }
    }
}
