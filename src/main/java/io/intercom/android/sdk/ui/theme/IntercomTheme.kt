/*
 * Supplies header and text colours through a static composition local. Reading
 * IntercomTheme.colors outside the IntercomTheme wrapper still gets the IntercomColors() defaults,
 * and the wrapper provides those same values.
 */
package io.intercom.android.sdk.ui.theme

import androidx.compose.runtime.*
import androidx.compose.ui.graphics.Color

data class IntercomColors(
    val header: Color = Color(0xFF1F4E8C),
    val onHeader: Color = Color.White,
    val primaryText: Color = Color(0xFF1A1A1A),
    val descriptionText: Color = Color(0xFF6B6B6B),
)

private val LocalIntercomColors = staticCompositionLocalOf { IntercomColors() }

object IntercomTheme {
    val colors: IntercomColors
        @Composable
        get() = LocalIntercomColors.current
}

@Composable
fun IntercomTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalIntercomColors provides IntercomColors(), content = content)
}
