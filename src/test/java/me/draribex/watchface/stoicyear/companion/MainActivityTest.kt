/*
 * Drives the companion MainActivity under Robolectric through a Compose test rule and checks where
 * each button, menu item and dialog leads. Navigation is read from the next started intent and
 * install feedback from toast counts. The installation sheet is reached through the WebView found
 * among the window manager's root views. Helpers turn string resource ids into on-screen text, so
 * the tests follow the app's own strings.
 */
package me.draribex.watchface.stoicyear.companion

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Build
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import androidx.test.ext.junit.runners.AndroidJUnit4
import me.draribex.watchface.stoicyear.awaitTrue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** A phone-sized screen, so the preview and the four buttons below it fit. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val storePage = "https://play.google.com/store/apps/details?id=me.draribex.watchface.stoicyear"

    private fun text(id: Int) = rule.activity.getString(id)

    private fun click(id: Int) = rule.onNodeWithText(text(id)).performClick()

    /**
     * Each call takes the oldest started intent not yet read, so every check consumes the intent
     * from the click just before it.
     */
    private fun nextStarted(): Intent = shadowOf(rule.activity).nextStartedActivity

    /**
     * A count rather than the latest text, so a wait can tell a new toast from one shown earlier.
     */
    private fun toastsShown() = shadowOf(rule.activity.application).shownToasts.size

    private fun awaitCheckDeviceToast(before: Int) {
        // The toast may follow asynchronous work, so this waits for the count to grow before
        // checking the text.
        awaitTrue { toastsShown() > before }
        assertEquals(text(R.string.toast_check_device), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Searches a view tree depth-first for the first WebView, returning null if none is found.
     */
    private fun webViewIn(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun showsWatchPreviewAndFourButtons() {
        // Preview parts need only exist in the tree, while the four buttons must actually be
        // displayed on the phone-sized screen set in Config.
        listOf(
            R.string.content_description_frame, R.string.content_description_dial,
            R.string.content_description_hour_hand, R.string.content_description_minute_hand,
            R.string.content_description_second_hand,
        ).forEach { rule.onNodeWithContentDescription(text(it)).assertExists() }
        listOf(
            R.string.button_manage_quotes, R.string.button_show_installation_instructions,
            R.string.button_install_watch_face, R.string.button_rate_application,
        ).forEach { rule.onNodeWithText(text(it)).assertIsDisplayed() }
    }

    @Test
    fun manageQuotesButtonAndMenuItemStartQuoteList() {
        click(R.string.button_manage_quotes)
        assertEquals(QuoteListActivity::class.java.name, nextStarted().component?.className)
        // The menu item must open the same activity as the button.
        shadowOf(rule.activity).clickMenuItem(R.id.action_manage_quotes)
        assertEquals(QuoteListActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun instructionsSheetLoadsPageWhoseButtonsReachTheActions() {
        click(R.string.button_show_installation_instructions)
        rule.waitForIdle()
        val windows = WindowManagerGlobal.getInstance()
        // The sheet sits in its own window, so every root view is searched until one holds the
        // WebView.
        val webView = windows.viewRootNames.firstNotNullOf { webViewIn(windows.getRootView(it)) }
        val page = shadowOf(webView).lastLoadDataWithBaseURL
        assertEquals("file:///android_asset/", page.baseUrl)
        // The page is loaded with the asset folder as its base URL, and it must call the bridge
        // object from script.
        assertTrue(page.data.contains("AndroidBridge.installOnWeb()"))

        val bridge = shadowOf(webView).getJavascriptInterface("AndroidBridge")
        // Calls a no-argument method on the registered JavaScript interface by reflection, as page
        // script would, then lets the UI settle.
        fun call(method: String) = bridge.javaClass.getMethod(method).invoke(bridge).also { rule.waitForIdle() }
        call("installOnMarket")
        // The market button opens the market-scheme link, while the web button opens the store
        // page.
        assertEquals("market://details?id=me.draribex.watchface.stoicyear", nextStarted().dataString)
        call("installOnWeb")
        assertEquals(storePage, nextStarted().dataString)
        // Counts toasts first, so the wait only accepts the toast caused by installOnWatch.
        val before = toastsShown()
        call("installOnWatch")
        awaitCheckDeviceToast(before)
    }

    @Test
    fun installOnWatchFailsWithoutPlayServicesAndStillShowsToast() {
        click(R.string.button_install_watch_face)
        // With no Play Services in the test environment, the button ends in the check-device
        // toast. The menu item then adds a second one.
        awaitCheckDeviceToast(0)
        shadowOf(rule.activity).clickMenuItem(R.id.action_install_on_watch)
        awaitCheckDeviceToast(1)

        // Below Android P the sheet's button, like the menu item, only says it is unsupported.
        val sdk = Build.VERSION.SDK_INT
        // Sets SDK_INT to Android 8.1 for one click and restores it in finally, so later tests see
        // the real level even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.O_MR1)
        try {
            click(R.string.button_install_watch_face)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals(text(R.string.install_watch_not_supported), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rateOpensMarketLinkElseStorePage() {
        // Before activity checks are turned on, the market intent is started even though nothing
        // handles it.
        click(R.string.button_rate_application)
        assertEquals("market://details?id=me.draribex.watchface.stoicyear", nextStarted().dataString)

        // Once activities are checked, the market link has no handler and only the registered
        // browser resolves the store page, so the rate button falls back to it.
        shadowOf(rule.activity.application).checkActivities(true)
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(rule.activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, storePage.toUri()), browser)
        click(R.string.button_rate_application)
        assertEquals(storePage, nextStarted().dataString)
    }

    @Test
    fun aboutMenuItemShowsAboutTextWithClickableLinks() {
        shadowOf(rule.activity).clickMenuItem(R.id.action_about)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        val message = dialog.findViewById<TextView>(android.R.id.message)!!
        val expected = HtmlCompat.fromHtml(text(R.string.about_message), HtmlCompat.FROM_HTML_MODE_LEGACY)
        assertEquals(expected.toString(), message.text.toString())
        assertTrue(message.movementMethod is LinkMovementMethod)
        // The about text must hold exactly one link, and it points to the store page.
        assertEquals(storePage, (message.text as android.text.Spanned).getSpans(0, message.length(), URLSpan::class.java).single().url)
    }
}
