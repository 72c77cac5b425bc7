/*
 * Judges a colour dark when its luminance is below 0.5, so white at 1.0 is not, and sets the
 * status-bar icon appearance.
 */
package io.intercom.android.sdk.utilities

import android.app.Activity
import androidx.compose.runtime.*
import androidx.compose.ui.graphics.*
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

fun isDarkColor(color: Color): Boolean = color.luminance() < 0.5f

/** Dark status-bar icons when isDark (a light status-bar appearance), light icons otherwise. */
@Composable
fun ApplyStatusBarContentColor(isDark: Boolean) {
    val view = LocalView.current
    SideEffect {
        // SideEffect reruns after every successful recomposition; a context that is not an
        // Activity leaves the bar untouched.
        val window = (view.context as? Activity)?.window ?: return@SideEffect
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = isDark
    }
}
