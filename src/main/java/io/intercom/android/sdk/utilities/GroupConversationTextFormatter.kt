/*
 * Builds group titles from a plurals resource, where count both picks the form and fills the text;
 * trim removes the edge space an empty name leaves.
 */
package io.intercom.android.sdk.utilities

import android.content.Context
import io.intercom.android.sdk.R

object GroupConversationTextFormatter {
    /** "Name and N other(s)"; with no name, just "and N other(s)". */
    fun groupConversationTitle(name: String, count: Int, context: Context): CharSequence =
        context.resources.getQuantityString(R.plurals.intercom_group_conversation_title, count, name, count).trim()
}
