/*
 * Checks that the example activity shows its collapsed header, then writes a PNG of the window.
 * NATIVE graphics mode lets Robolectric render real pixels for PixelCopy.
 */
package io.intercom.android.sdk.example

import android.app.Activity
import android.graphics.Bitmap
import android.os.*
import android.view.PixelCopy
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import java.io.File
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Starts the example and saves what its window shows to target/example.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleActivityTest {
    @get:Rule val rule = createAndroidComposeRule<ExampleActivity>()

    @Test
    fun showsTheCollapsedBarAndSavesAScreenshot() {
        rule.onNodeWithText("Replies in a few minutes").assertExists()
        // The target directory must already exist, or outputStream throws; PNG ignores the quality
        // value 100.
        File("target/example.png").outputStream().use { capture(rule.activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** What the activity's window shows, as a NATIVE-mode PixelCopy fills it. */
fun capture(activity: Activity): Bitmap {
    val window = activity.window
    val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
    PixelCopy.request(window, bitmap, {}, Handler(Looper.getMainLooper()))
    // The copy was requested with a main-looper handler, so idling that looper lets the pending
    // copy finish before the bitmap is returned.
    shadowOf(Looper.getMainLooper()).idle()
    return bitmap
}
