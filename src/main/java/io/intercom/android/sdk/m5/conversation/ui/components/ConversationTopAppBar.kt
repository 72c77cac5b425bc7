/*
 * Draws the top bar of a conversation screen in Compose. ConversationTopAppBar picks header colors
 * from whether the state uses a bot header and animates them. It then hands them to one of three
 * bars: the V2 header, the V1 header, or a plain TopActionBar. The V2 header needs loaded content,
 * a measured bound and a non-null headerStateV2; the V1 header needs loaded content and a measured
 * bound; the plain bar covers everything else. The V2 header switches between a compact bar and a
 * centered bar by the height held in the shared BoundState. Both header variants add a clickable
 * ticket banner when ticket state is present, and the preview functions render sample states
 * inside IntercomTheme.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.RowScope
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.components.TopActionBar
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.m5.conversation.states.BottomBarUiState
import io.intercom.android.sdk.m5.conversation.states.ComposerState
import io.intercom.android.sdk.m5.conversation.states.ConversationHeader
import io.intercom.android.sdk.m5.conversation.states.ConversationHeaderV2
import io.intercom.android.sdk.m5.conversation.states.ConversationUiState
import io.intercom.android.sdk.m5.conversation.states.CurrentlyTypingState
import io.intercom.android.sdk.m5.conversation.states.HeaderMenuItem
import io.intercom.android.sdk.m5.conversation.states.InputTypeState
import io.intercom.android.sdk.m5.conversation.states.TeamPresenceState
import io.intercom.android.sdk.m5.conversation.states.TypingIndicatorType
import io.intercom.android.sdk.m5.conversation.utils.BoundState
import io.intercom.android.sdk.m5.conversation.utils.rememberBoundsState
import io.intercom.android.sdk.m5.conversation.utils.unspecifiedRect
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.models.Header
import io.intercom.android.sdk.models.OpenMessengerResponse
import io.intercom.android.sdk.tickets.TicketProgressBanner
import io.intercom.android.sdk.tickets.TicketTimelineCardState
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.common.TopAppBarState
import io.intercom.android.sdk.ui.component.IntercomTopBar
import io.intercom.android.sdk.ui.theme.IntercomTheme
import io.intercom.android.sdk.utilities.ApplyStatusBarContentColor
import io.intercom.android.sdk.utilities.isDarkColor
import io.intercom.android.sdk.utilities.GroupConversationTextFormatter

/**
 * Entry point for the conversation top bar, and the only public function here; callers pass the
 * measured header bounds through boundState, and the choice of bar below depends on them.
 * onBackClick may be null and is forwarded as is, while the other callbacks default to no-ops.
 * onMenuClicked receives whichever HeaderMenuItem the kebab menu reports, whichever bar is drawn.
 */
@Composable
fun ConversationTopAppBar(
    conversationUiState: ConversationUiState,
    boundState: BoundState = rememberBoundsState(),
    onBackClick: (() -> Unit)? = null,
    onTitleClicked: () -> Unit = {},
    navigateToTicketDetail: () -> Unit = {},
    onMenuClicked: (HeaderMenuItem) -> Unit = {},
) {
    // Each of the three colors switches on the same useBotHeader() check. A bot header gets a
    // transparent background with the theme's primary and description text colors. Otherwise the
    // header color is used with onHeader for both title and subtitle text.
    val bgColor = if (conversationUiState.useBotHeader()) {
        Color.Transparent
    } else {
        IntercomTheme.colors.header
    }
    val contentColor = if (conversationUiState.useBotHeader()) {
        IntercomTheme.colors.primaryText
    } else {
        IntercomTheme.colors.onHeader
    }

    val subTitleColor = if (conversationUiState.useBotHeader()) {
        IntercomTheme.colors.descriptionText
    } else {
        IntercomTheme.colors.onHeader
    }

    // Animating the three colors makes a change in useBotHeader() fade between the two palettes
    // rather than jump. The labels only name the animations; the .value of each state is what gets
    // passed down, so every bar below reads the current animated color.
    val bgColorState = animateColorAsState(bgColor, label = "bgColorState")
    val contentColorState = animateColorAsState(contentColor, label = "contentColorState")
    val subTitleColorState = animateColorAsState(subTitleColor, label = "subTitleColorState")

    // Both conditions must hold to draw a full header. While the bounds still equal
    // unspecifiedRect, the fallback TopActionBar is shown even for loaded content, so the full
    // header appears only once a real size is known. The is-check also smart-casts
    // conversationUiState to Content, which gives the branch access to its header fields.
    if (conversationUiState is ConversationUiState.Content && boundState.value != unspecifiedRect) {
        // A non-null headerStateV2 always takes priority, so the V1 header is drawn only for
        // content that lacks a V2 header. Only the V2 path receives boundState, because only it
        // reacts to the measured height.
        if (conversationUiState.headerStateV2 != null) {
            ConversationTopBarV2(
                conversationUiState.headerStateV2,
                boundState,
                onBackClick = onBackClick,
                onTitleClicked = onTitleClicked,
                navigateToTicketDetail = navigateToTicketDetail,
                backgroundColor = bgColorState.value,
                contentColor = contentColorState.value,
                subtitleColor = subTitleColorState.value,
                menuItems = { ConversationKebab(conversationUiState.headerStateV2.headerMenuItems, onMenuClicked) },
            )
        } else {
            // V1 gets the same colors and callbacks as V2 but no bounds, and its menu items come
            // from headerState rather than headerStateV2.
            ConversationTopBarV1(
                conversationUiState.headerState,
                onBackClick = onBackClick,
                onTitleClicked = onTitleClicked,
                navigateToTicketDetail = navigateToTicketDetail,
                backgroundColor = bgColorState.value,
                contentColor = contentColorState.value,
                subtitleColor = subTitleColorState.value,
                menuItems = { ConversationKebab(conversationUiState.headerState.headerMenuItems, onMenuClicked) },
            )
        }
    } else {
        // Fallback for non-content states such as Loading and for content whose bounds are not
        // measured yet. It shows no title or subtitle, only the navigation icon from
        // navigationType and the menu items from headerMenuItemList().
        TopActionBar(
            onBackClick = onBackClick,
            navigationIconDrawable = conversationUiState.navigationType.drawableRes,
            backgroundColor = bgColorState.value,
            contentColor = contentColorState.value,
            menuItems = {
                ConversationKebab(
                    conversationUiState.headerMenuItemList(),
                    onMenuClicked,
                )
            },
        )
    }
}

/**
 * Older header layout: one TopActionBar carrying title, subtitle, avatars, the active indicator
 * and the AI flag, with an optional ticket banner stacked under it in a Column.
 */
@Composable
private fun ConversationTopBarV1(
    header: ConversationHeader,
    onBackClick: (() -> Unit)? = null,
    onTitleClicked: () -> Unit = {},
    navigateToTicketDetail: () -> Unit = {},
    backgroundColor: Color = IntercomTheme.colors.header,
    contentColor: Color = IntercomTheme.colors.onHeader,
    subtitleColor: Color = IntercomTheme.colors.onHeader,
    menuItems: (@Composable RowScope.() -> Unit)? = null,
) {
    Column {
        TopActionBar(
            title = header.title,
            subtitle = if (header.altParticipantsCount == 0) {
                // With no other participants the header's own subtitle text is shown.
                header.subtitle.getText()
            } else {
                // With other participants the header subtitle is ignored, and the text is built
                // from the count alone with an empty first argument; the preview with
                // altParticipantsCount = 1 goes down this path. LocalContext.current is read
                // inside the composable so the formatter can resolve resources.
                GroupConversationTextFormatter.groupConversationTitle(
                    "",
                    header.altParticipantsCount,
                    LocalContext.current,
                ).toString()
            },
            subtitleIcon = header.subtitleIcon,
            avatars = header.avatars,
            onBackClick = onBackClick,
            onTitleClicked = onTitleClicked,
            isActive = header.isActive,
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            subtitleColor = subtitleColor,
            isAiVisitor = header.isAIBot,
            menuItems = menuItems,
        )
        // The banner is drawn only when ticketProgressRowState is set, is always clickable, and
        // shows the ticket state's name as its title.
        if (header.ticketProgressRowState != null) {
            TicketProgressBanner(
                title = header.ticketProgressRowState.name,
                navigateToTicketDetail = navigateToTicketDetail,
                clickable = true,
            )
        }
    }
}

/**
 * Newer header layout whose form depends on the measured height in boundState, so it recomposes
 * into the other form when the bounds change.
 */
@Composable
private fun ConversationTopBarV2(
    header: ConversationHeaderV2,
    boundState: BoundState = rememberBoundsState(),
    onBackClick: (() -> Unit)? = null,
    onTitleClicked: () -> Unit = {},
    navigateToTicketDetail: () -> Unit = {},
    backgroundColor: Color = IntercomTheme.colors.header,
    contentColor: Color = IntercomTheme.colors.onHeader,
    subtitleColor: Color = IntercomTheme.colors.onHeader,
    menuItems: (@Composable RowScope.() -> Unit)? = null,
) {
    // The header counts as collapsed while its measured height is at most 50
    val isCollapsed = boundState.value.bottom - boundState.value.top <= 50F
    Column {
        // Example: bounds with top 0 and bottom 48 give a height of 48, which takes this compact
        // branch, while a height of 120 takes the centered IntercomTopBar. Because the check uses
        // <=, a height of exactly 50 still counts as collapsed.
        if (isCollapsed) {
            TopActionBar(
                title = header.title,
                subtitle = header.subtitle,
                subtitleIcon = when (header.iconType) {
                    // Only CLOCK and AI map to a subtitle icon; every other iconType, including
                    // any value added later, shows no icon.
                    Header.Collapsed.HeaderIconType.CLOCK -> R.drawable.intercom_clock
                    Header.Collapsed.HeaderIconType.AI -> R.drawable.intercom_ic_ai
                    else -> null
                },
                avatars = header.avatars,
                onBackClick = onBackClick,
                navigationIconDrawable = header.topBarNavigationType.drawableRes,
                isActive = header.displayActiveIndicator,
                backgroundColor = backgroundColor,
                contentColor = contentColor,
                subtitleColor = subtitleColor,
                onTitleClicked = onTitleClicked,
                menuItems = menuItems,
            )
        } else {
            // Runs only in the expanded branch. It passes whether contentColor is dark to
            // ApplyStatusBarContentColor, so the status bar content follows the header's animated
            // content color while the tall header is shown.
            ApplyStatusBarContentColor(isDarkColor(contentColor))
            // The expanded bar shows only the navigation type and title, centered; subtitle,
            // avatars and the active indicator are not passed. IntercomTopBar takes non-null
            // callbacks, so a null onBackClick becomes a no-op and null menuItems becomes an empty
            // row.
            IntercomTopBar(
                state = TopAppBarState(header.topBarNavigationType, header.title),
                titleAlignment = Alignment.CenterHorizontally,
                onNavigationIconClick = onBackClick ?: {},
                onTitleClicked = onTitleClicked,
                backgroundColor = backgroundColor,
                contentColor = contentColor,
                menuItems = menuItems ?: {},
            )
        }
        // Same ticket banner rule as V1, but it is driven by ticketStatusState. It is drawn under
        // both the collapsed and the expanded bar.
        if (header.ticketStatusState != null) {
            TicketProgressBanner(
                title = header.ticketStatusState.name,
                navigateToTicketDetail = navigateToTicketDetail,
                clickable = true,
            )
        }
    }
}

/**
 * Preview of an unassigned conversation. Because headerStateV2 is non-null, ConversationTopBarV1
 * is not used for this state, and the header shown is either V2 or the fallback, depending on the
 * bounds.
 */
@IntercomPreviews
@Composable
private fun CondensedTopAppBarUnassignedPreview() {
    // Unassigned presence state holding four avatars, used as the team presence of the V1 header.
    val state =
        TeamPresenceState.UnassignedPresenceState(
            listOf(
                Avatar.create("", "VR"),
                Avatar.create("", "PR"),
                Avatar.create("", "SK"),
                Avatar.create("", "LD"),
            ),
        )
    // Every preview wraps the bar in IntercomTheme so that the IntercomTheme.colors reads inside
    // ConversationTopAppBar resolve.
    IntercomTheme {
        ConversationTopAppBar(
            ConversationUiState.Content(
                headerState = ConversationHeader(
                    title = "VVS",
                    teamPresenceState = state,
                ),
                headerStateV2 = ConversationHeaderV2(
                    title = "Sam",
                    subtitle = "Active 15m ago",
                    iconType = Header.Collapsed.HeaderIconType.CLOCK,
                    avatarType = OpenMessengerResponse.AvatarType.LAYERED_BUBBLES,
                    avatars = listOf(AvatarWrapper(Avatar.create("", "S"))),
                ),
                avatars = emptyList(),
                bottomBarUiState = BottomBarUiState(
                    composerState = ComposerState.TextInput(
                        placeholderText = "",
                        placeholderTextRes = R.string.intercom_reply_to_conversation,
                    ),
                    currentlyTyping = CurrentlyTypingState(
                        typingIndicatorType = TypingIndicatorType.NONE,
                    ),
                    inputTypeState = InputTypeState.DEFAULT,
                ),
            ),
            onBackClick = {},
        )
    }
}

/**
 * Preview with a human admin; the V1 title comes from the admin's name, while the V2 header still
 * reads Sam.
 */
@IntercomPreviews
@Composable
private fun CondensedTopAppBarWithHumanAdminPreview() {
    // The arguments are positional; the two trailing nulls are left unset, and the avatar and name
    // are the values the header uses.
    val state =
        TeamPresenceState.AdminPresenceState(
            Avatar.create("", "R"),
            "Robin",
            "Job title",
            "City",
            "Country",
            "User bio",
            null,
            null,
        )
    IntercomTheme {
        ConversationTopAppBar(
            ConversationUiState.Content(
                headerState = ConversationHeader(
                    title = state.name,
                    teamPresenceState = state,
                ),
                headerStateV2 = ConversationHeaderV2(
                    title = "Sam",
                    subtitle = "Active 15m ago",
                    iconType = Header.Collapsed.HeaderIconType.CLOCK,
                    avatarType = OpenMessengerResponse.AvatarType.LAYERED_BUBBLES,
                    avatars = listOf(AvatarWrapper(Avatar.create("", "S"))),
                ),
                avatars = emptyList(),
                bottomBarUiState = BottomBarUiState(
                    composerState = ComposerState.TextInput(
                        placeholderText = "",
                        placeholderTextRes = R.string.intercom_reply_to_conversation,
                    ),
                    currentlyTyping = CurrentlyTypingState(
                        typingIndicatorType = TypingIndicatorType.NONE,
                    ),
                    inputTypeState = InputTypeState.DEFAULT,
                ),
            ),
            onBackClick = {},
        )
    }
}

/**
 * Preview with a bot as the team presence; the V1 title comes from the bot's name.
 */
@IntercomPreviews
@Composable
private fun CondensedTopAppBarWithBotAdminPreview() {
    // Positional bot presence state: avatar, name, a boolean flag and an empty list.
    val state =
        TeamPresenceState.BotPresenceState(
            Avatar.create("", "F"),
            "Fin",
            true,
            emptyList(),
        )
    IntercomTheme {
        ConversationTopAppBar(
            ConversationUiState.Content(
                headerState = ConversationHeader(
                    title = state.botName,
                    teamPresenceState = state,
                ),
                headerStateV2 = ConversationHeaderV2(
                    title = "Sam",
                    subtitle = "Active 15m ago",
                    iconType = Header.Collapsed.HeaderIconType.CLOCK,
                    avatarType = OpenMessengerResponse.AvatarType.LAYERED_BUBBLES,
                    avatars = listOf(AvatarWrapper(Avatar.create("", "S"))),
                ),
                avatars = emptyList(),
                bottomBarUiState = BottomBarUiState(
                    composerState = ComposerState.TextInput(
                        placeholderText = "",
                        placeholderTextRes = R.string.intercom_reply_to_conversation,
                    ),
                    currentlyTyping = CurrentlyTypingState(
                        typingIndicatorType = TypingIndicatorType.NONE,
                    ),
                    inputTypeState = InputTypeState.DEFAULT,
                ),
            ),
            onBackClick = {},
        )
    }
}

/**
 * Full V1 header fields for a bot: subtitle "Bot", isAIBot copied from the presence state, and
 * altParticipantsCount 0 so the plain subtitle would be chosen. headerStateV2 is non-null here
 * too, so ConversationTopBarV1 is not used.
 */
@Composable
@IntercomPreviews
private fun FullTopAppBarWithBotAdminPreview() {
    // Same bot presence values as the condensed bot preview.
    val state =
        TeamPresenceState.BotPresenceState(
            Avatar.create("", "F"),
            "Fin",
            true,
            emptyList(),
        )
    IntercomTheme {
        ConversationTopAppBar(
            ConversationUiState.Content(
                headerState = ConversationHeader(
                    title = state.botName,
                    subtitle = TicketTimelineCardState.ActualStringOrRes.ActualString("Bot"),
                    avatars = state.avatars,
                    isActive = false,
                    isAIBot = state.isAiBot,
                    altParticipantsCount = 0,
                    ticketProgressRowState = null,
                    teamPresenceState = state,
                ),
                headerStateV2 = ConversationHeaderV2(
                    title = "Sam",
                    subtitle = "Active 15m ago",
                    iconType = Header.Collapsed.HeaderIconType.CLOCK,
                    avatarType = OpenMessengerResponse.AvatarType.LAYERED_BUBBLES,
                    avatars = listOf(AvatarWrapper(Avatar.create("", "S"))),
                ),
                avatars = emptyList(),
                bottomBarUiState = BottomBarUiState(
                    composerState = ComposerState.TextInput(
                        placeholderText = "",
                        placeholderTextRes = R.string.intercom_reply_to_conversation,
                    ),
                    currentlyTyping = CurrentlyTypingState(
                        typingIndicatorType = TypingIndicatorType.NONE,
                    ),
                    inputTypeState = InputTypeState.DEFAULT,
                ),
            ),
            onBackClick = {},
        )
    }
}

/**
 * Human-admin header with altParticipantsCount = 1. Under V1, this would replace the subtitle
 * built from state.subtitle with the group-conversation text.
 */
@Composable
@IntercomPreviews
private fun FullTopAppBarWithHumanAdminPreview() {
    // Same admin presence values as the condensed human-admin preview.
    val state =
        TeamPresenceState.AdminPresenceState(
            Avatar.create("", "R"),
            "Robin",
            "Job title",
            "City",
            "Country",
            "User bio",
            null,
            null,
        )
    IntercomTheme {
        ConversationTopAppBar(
            ConversationUiState.Content(
                headerState = ConversationHeader(
                    title = state.name,
                    subtitle = TicketTimelineCardState.ActualStringOrRes.ActualString(state.subtitle ?: ""),
                    avatars = state.avatars,
                    isActive = false,
                    altParticipantsCount = 1,
                    ticketProgressRowState = null,
                    teamPresenceState = state,
                ),
                headerStateV2 = ConversationHeaderV2(
                    title = "Sam",
                    subtitle = "Active 15m ago",
                    iconType = Header.Collapsed.HeaderIconType.CLOCK,
                    avatarType = OpenMessengerResponse.AvatarType.LAYERED_BUBBLES,
                    avatars = listOf(AvatarWrapper(Avatar.create("", "S"))),
                ),
                avatars = emptyList(),
                bottomBarUiState = BottomBarUiState(
                    composerState = ComposerState.TextInput(
                        placeholderText = "",
                        placeholderTextRes = R.string.intercom_reply_to_conversation,
                    ),
                    currentlyTyping = CurrentlyTypingState(
                        typingIndicatorType = TypingIndicatorType.NONE,
                    ),
                    inputTypeState = InputTypeState.DEFAULT,
                ),
            ),
            onBackClick = {},
        )
    }
}

/**
 * Unassigned header with a fixed subtitle string and the clock drawable as its subtitle icon.
 */
@Composable
@IntercomPreviews
private fun FullTopAppBarUnassignedPreview() {
    // Same four-avatar unassigned presence state as the condensed unassigned preview.
    val state =
        TeamPresenceState.UnassignedPresenceState(
            listOf(
                Avatar.create("", "VR"),
                Avatar.create("", "PR"),
                Avatar.create("", "SK"),
                Avatar.create("", "LD"),
            ),
        )
    // The avatars passed to the header are taken from the presence state, so the header and the
    // presence state show the same four.
    IntercomTheme {
        ConversationTopAppBar(
            ConversationUiState.Content(
                headerState = ConversationHeader(
                    title = "VVS",
                    subtitle = TicketTimelineCardState.ActualStringOrRes.ActualString("Replies in a few minutes"),
                    subtitleIcon = R.drawable.intercom_clock,
                    avatars = state.avatars,
                    teamPresenceState = state,
                ),
                headerStateV2 = ConversationHeaderV2(
                    title = "Sam",
                    subtitle = "Active 15m ago",
                    iconType = Header.Collapsed.HeaderIconType.CLOCK,
                    avatarType = OpenMessengerResponse.AvatarType.LAYERED_BUBBLES,
                    avatars = listOf(AvatarWrapper(Avatar.create("", "S"))),
                ),
                avatars = emptyList(),
                bottomBarUiState = BottomBarUiState(
                    composerState = ComposerState.TextInput(
                        placeholderText = "",
                        placeholderTextRes = R.string.intercom_reply_to_conversation,
                    ),
                    currentlyTyping = CurrentlyTypingState(
                        typingIndicatorType = TypingIndicatorType.NONE,
                    ),
                    inputTypeState = InputTypeState.DEFAULT,
                ),
            ),
            onBackClick = {},
        )
    }
}

/**
 * Loading is not Content, so this preview always draws the fallback TopActionBar, whatever the
 * bounds.
 */
@IntercomPreviews
@Composable
private fun FullTopAppBarWhenLoadingPreview() {
    // Only the state is passed; boundState and all callbacks keep their defaults.
    IntercomTheme {
        ConversationTopAppBar(
            conversationUiState = ConversationUiState.Loading,
        )
    }
}
