/*
 * Drives ConversationTopAppBar through its state rules, its collapsed and expanded forms, its
 * colours and its taps, inside IntercomTheme. Each test sets ui and calls show, then reassigns ui
 * or the collapsed bounds; because both are snapshot state, the content recomposes. Handlers
 * append fixed words or the menu label to taps, so asserting taps checks which callbacks fired and
 * in what order.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.activity.ComponentActivity
import androidx.compose.runtime.*
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.*
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.view.WindowCompat
import io.intercom.android.sdk.R
import io.intercom.android.sdk.example.capture
import io.intercom.android.sdk.m5.conversation.states.*
import io.intercom.android.sdk.m5.conversation.utils.*
import io.intercom.android.sdk.models.*
import io.intercom.android.sdk.models.Header.Collapsed.HeaderIconType
import io.intercom.android.sdk.tickets.TicketProgressRowState
import io.intercom.android.sdk.tickets.TicketTimelineCardState.ActualStringOrRes.ActualString
import io.intercom.android.sdk.ui.common.TopBarNavigationType
import io.intercom.android.sdk.ui.theme.*
import io.intercom.android.sdk.utilities.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * One admin avatar with initials R, the text the V1 test looks for.
 */
private val admin = TeamPresenceState.AdminPresenceState(Avatar.create("", "R"), "Robin", null, null, null, null, null, null)
/**
 * An AI bot with no teammates, so its avatars list holds only the F initials.
 */
private val bot = TeamPresenceState.BotPresenceState(Avatar.create("", "F"), "Fin", true, emptyList())

/**
 * A fixed title and subtitle with the bot's avatars and the active dot on; ticket, when given,
 * becomes a TicketProgressRowState.
 */
private fun v2(
    icon: HeaderIconType = HeaderIconType.NONE,
    navigation: TopBarNavigationType = TopBarNavigationType.BACK,
    ticket: String? = null,
    menu: List<HeaderMenuItem> = emptyList(),
) = ConversationHeaderV2(
    "Sam", "Active 15m ago", icon, OpenMessengerResponse.AvatarType.LAYERED_BUBBLES, bot.avatars, navigation,
    displayActiveIndicator = true, ticketStatusState = ticket?.let(::TicketProgressRowState), headerMenuItems = menu,
)

/**
 * Defaults to a V1 admin header with no V2, so V1 rules apply unless v2 is passed.
 */
private fun content(header: ConversationHeader = ConversationHeader("Robin", teamPresenceState = admin), v2: ConversationHeaderV2? = null) =
    ConversationUiState.Content(
        header, v2, emptyList(),
        BottomBarUiState(ComposerState.TextInput("", 0), CurrentlyTypingState(TypingIndicatorType.NONE), InputTypeState.DEFAULT),
    )

/**
 * ARGB pixel values that shows() searches for; the tests expect the clock and AI icons to contain
 * exactly these.
 */
private const val CLOCK = 0xFFF5A623.toInt()
private const val AI = 0xFF9B51E0.toInt()

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConversationTopAppBarTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val taps = mutableListOf<String>()
    private var ui: ConversationUiState by mutableStateOf(ConversationUiState.Loading)
    // 50 high, which the tests treat as collapsed; expand raises it to 51.
    private val collapsed = mutableStateOf(Rect(0f, 0f, 100f, 50f))
    private val botHeader = ConversationHeader("Fin", teamPresenceState = bot)

    // A null bounds swaps in a fresh rememberBoundsState still at the sentinel, the unmeasured
    // case; setContent runs only once per test, so later changes go through ui or collapsed.
    private fun show(bounds: BoundState? = collapsed, onBack: (() -> Unit)? = { taps += "back" }) = rule.setContent {
        IntercomTheme {
            ConversationTopAppBar(ui, bounds ?: rememberBoundsState(), onBack, { taps += "title" }, { taps += "ticket" }) {
                taps += it.label
            }
        }
    }

    private fun expand() { collapsed.value = Rect(0f, 10f, 100f, 61f) }
    private fun text(text: String) = rule.onNodeWithText(text)
    private fun desc(description: String) = rule.onNodeWithContentDescription(description)
    private fun screen() = rule.waitForIdle().run { capture(rule.activity) }
    // Scans the top 60 rows by a flat index: with width 320, index 700 reads x 60, y 2, and colour
    // lower down is not counted.
    private fun shows(color: Int) = screen().let { b -> (0 until b.width * 60).any { b.getPixel(it % b.width, it / b.width) == color } }

    @Test
    fun fallbackBarBeforeMeasuringAndWhileLoading() {
        ui = content(v2 = v2(navigation = TopBarNavigationType.CLOSE, menu = listOf(HeaderMenuItem("Help"))))
        // With sentinel bounds the test expects no title yet, but still V2's CLOSE navigation and
        // V2's menu.
        show(bounds = null)
        text("Sam").assertDoesNotExist()
        text("Close").performClick()
        desc("More options").assertExists()
        // Loading offers no menu and BACK navigation, so the kebab goes and the label becomes
        // Back.
        ui = ConversationUiState.Loading
        desc("More options").assertDoesNotExist()
        text("Back").assertExists()
        assertEquals(listOf("back"), taps)
    }

    @Test
    fun v1HeaderShowsTitleSubtitleAvatarsAndMarks() {
        // The subtitle icon, active flag and AI flag are all set, so one render checks every
        // optional mark.
        val header = ConversationHeader(
            "Robin", ActualString("Replies fast"), R.drawable.intercom_clock, admin.avatars,
            isActive = true, isAIBot = true, teamPresenceState = admin,
        )
        ui = content(header)
        show()
        text("Replies fast").assertExists()
        text("R").assertExists()
        desc("Active").assertExists()
        desc("AI").assertExists()
        assertTrue(shows(CLOCK))
        text("Robin").performClick()
        assertEquals(listOf("title"), taps)
        // Two alternate participants should turn the title into the plural group form.
        ui = content(header.copy(altParticipantsCount = 2))
        text("and 2 others").assertExists()
    }

    @Test
    fun v2CollapsedShowsSubtitleAvatarsIconByTypeAndItsNavigation() {
        // The CLOCK icon type must draw the clock colour but not the AI one; each icon type is
        // then checked against both colours.
        ui = content(v2 = v2(HeaderIconType.CLOCK, TopBarNavigationType.CLOSE))
        show()
        text("Active 15m ago").assertExists()
        text("F").assertExists()
        desc("Active").assertExists()
        assertTrue(shows(CLOCK) && !shows(AI))
        text("Sam").performClick()
        text("Close").performClick()
        assertEquals(listOf("title", "back"), taps)
        ui = content(v2 = v2(HeaderIconType.AI))
        assertTrue(shows(AI) && !shows(CLOCK))
        ui = content(v2 = v2(HeaderIconType.NONE))
        assertFalse(shows(AI) || shows(CLOCK))
    }

    @Test
    fun v2ExpandsPast50HighWithCentredTitleAndStatusBar() {
        // Bot presence in V1 plus a V2 makes this a bot header, and onBack is null, so tapping
        // Back later must record nothing.
        ui = content(botHeader, v2(menu = listOf(HeaderMenuItem("Help"))))
        show(onBack = null)
        text("Active 15m ago").assertExists()
        expand()
        // Height 51 switches to the expanded form, which drops the subtitle.
        text("Active 15m ago").assertDoesNotExist()
        val title = rule.onNodeWithText("Sam", useUnmergedTree = true).getBoundsInRoot()
        val titleArea = text("Sam").getBoundsInRoot()
        // The unmerged text node and its merged clickable area must share a centre within one
        // pixel, which is the centred-title check.
        assertEquals((titleArea.left + titleArea.right).value, (title.left + title.right).value, 1f)
        desc("More options").assertExists()
        text("Back").performClick()
        assertTrue(taps.isEmpty())
        val window = rule.activity.window
        val statusBar = WindowCompat.getInsetsController(window, window.decorView)
        // The bot header sets a light status-bar appearance; switching to a non-bot header must
        // clear it after recomposition.
        assertTrue(statusBar.isAppearanceLightStatusBars)
        ui = content(v2 = v2())
        rule.waitForIdle()
        assertFalse(statusBar.isAppearanceLightStatusBars)
    }

    @Test
    fun ticketBannerUnderV1AndBothV2Forms() {
        // V1's banner is tapped, V2's collapsed banner only checked for, and V2's expanded banner
        // tapped, so two ticket taps are expected.
        ui = content(ConversationHeader("Robin", teamPresenceState = admin, ticketProgressRowState = TicketProgressRowState("Submitted")))
        show()
        text("Submitted").performClick()
        ui = content(v2 = v2(ticket = "In progress"))
        text("In progress").assertExists()
        expand()
        text("In progress").performClick()
        assertEquals(listOf("ticket", "ticket"), taps)
    }

    @Test
    fun botHeaderIsTransparentAndOthersUseTheHeaderColour() {
        ui = content(botHeader, v2())
        show()
        val bot = screen()
        // A transparent bar lets the window background show, so a top pixel must equal one at the
        // bottom edge.
        assertEquals(bot.getPixel(1, bot.height - 1), bot.getPixel(1, 1))
        ui = content(v2 = v2())
        assertEquals(IntercomColors().header.toArgb(), screen().getPixel(1, 1))
    }

    @Test
    fun kebabHandsTheTappedItemToOnMenuClicked() {
        val menu = listOf(HeaderMenuItem("Help"), HeaderMenuItem("Close chat"))
        ui = content(ConversationHeader("Robin", teamPresenceState = admin, headerMenuItems = menu))
        show()
        // Opening the menu and tapping the second item must close it and pass only that item's
        // label.
        desc("More options").performClick()
        text("Help").assertExists()
        text("Close chat").performClick()
        text("Help").assertDoesNotExist()
        assertEquals(listOf("Close chat"), taps)
    }

    @Test
    fun groupTitlePluralAndDarkColours() {
        // An empty name leaves just the count phrase after trim, and count 3 selects the plural
        // form.
        assertEquals("and 1 other", GroupConversationTextFormatter.groupConversationTitle("", 1, rule.activity))
        assertEquals("Robin and 3 others", GroupConversationTextFormatter.groupConversationTitle("Robin", 3, rule.activity))
        assertTrue(isDarkColor(IntercomColors().header) && !isDarkColor(Color.White))
    }

    @Test
    fun stateRulesPickBotHeaderMenuAndNavigation() {
        assertTrue(content(botHeader).useBotHeader())
        assertFalse(content().useBotHeader() || ConversationUiState.Loading.useBotHeader())
        val v1 = ConversationHeader("Robin", teamPresenceState = admin, headerMenuItems = listOf(HeaderMenuItem("V1")))
        val menu = listOf(HeaderMenuItem("V2"))
        // V2's menu overrides V1's when V2 exists; without V2, V1's list returns, and Loading
        // gives none.
        assertEquals(menu, content(v1, v2(menu = menu)).headerMenuItemList())
        assertEquals(v1.headerMenuItems, content(v1).headerMenuItemList())
        assertEquals(emptyList<HeaderMenuItem>(), ConversationUiState.Loading.headerMenuItemList())
        assertEquals(TopBarNavigationType.CLOSE, content(v2 = v2(navigation = TopBarNavigationType.CLOSE)).navigationType)
        assertEquals(TopBarNavigationType.BACK, content().navigationType)
        assertEquals(TopBarNavigationType.BACK, ConversationUiState.Loading.navigationType)
    }
}
