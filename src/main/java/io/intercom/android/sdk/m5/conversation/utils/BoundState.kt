/*
 * Provides a remembered mutable rectangle that holds the -1 sentinel until a layout writes real
 * bounds; it survives recomposition but not recreation.
 */
package io.intercom.android.sdk.m5.conversation.utils

import androidx.compose.runtime.*
import androidx.compose.ui.geometry.Rect

/** The value a BoundState holds until a layout measurement sets it. */
val unspecifiedRect = Rect(-1f, -1f, -1f, -1f)

/** Measured bounds that a screen sets from a layout and the top bar reads. */
typealias BoundState = MutableState<Rect>

@Composable
fun rememberBoundsState(): BoundState = remember { mutableStateOf(unspecifiedRect) }
