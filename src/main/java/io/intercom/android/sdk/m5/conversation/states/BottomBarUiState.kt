/*
 * Groups the composer, typing and input-type values of a conversation's bottom bar into one
 * immutable state; each enum so far has a single entry.
 */
package io.intercom.android.sdk.m5.conversation.states

data class BottomBarUiState(
    val composerState: ComposerState,
    val currentlyTyping: CurrentlyTypingState,
    val inputTypeState: InputTypeState,
)

sealed class ComposerState {
    data class TextInput(val placeholderText: String, val placeholderTextRes: Int) : ComposerState()
}

data class CurrentlyTypingState(val typingIndicatorType: TypingIndicatorType)

enum class TypingIndicatorType { NONE }

enum class InputTypeState { DEFAULT }
