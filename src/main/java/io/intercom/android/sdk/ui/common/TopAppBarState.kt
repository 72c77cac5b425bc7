/*
 * Pairs each navigation type with its icon and label, and a top bar's state with a type and title.
 */
package io.intercom.android.sdk.ui.common

import io.intercom.android.sdk.R

/** The navigation button of a top bar: its icon and the word it shows. */
enum class TopBarNavigationType(val drawableRes: Int, val label: Int) {
    BACK(R.drawable.intercom_ic_back, R.string.intercom_back),
    CLOSE(R.drawable.intercom_ic_close, R.string.intercom_close),
}

data class TopAppBarState(val navigationType: TopBarNavigationType, val title: String)
