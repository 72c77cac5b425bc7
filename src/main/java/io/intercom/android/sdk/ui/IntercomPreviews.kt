/*
 * A multipreview annotation: composables marked with it preview with a background.
 */
package io.intercom.android.sdk.ui

import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
annotation class IntercomPreviews
