/*
 * Draws a main screen with a watch face preview over four full-width buttons. Three buttons call
 * the caller's callbacks directly; the second only sets showBottomSheet, which opens a modal
 * sheet. The sheet holds a WebView that loads an HTML asset with JavaScript enabled. The page can
 * reach the same install, rate and store callbacks through a bridge object. Dismissing the sheet
 * clears the flag, and that flag is the only state linking the button to the sheet.
 */
package me.draribex.watchface.stoicyear.companion

import android.content.Context
import android.view.MotionEvent
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PartialBottomSheet(onEditQuotesButtonClicked: () -> Unit = {}, onInstallOnDevice: () -> Unit = {},
onRateApp: () -> Unit = {}, openStoreInBrowser: () -> Unit = {}) {
    var showBottomSheet by remember { mutableStateOf(false) }
    // With skipPartiallyExpanded set to true, the sheet has no half-open stop and moves only
    // between hidden and fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)


    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The preview takes 70% of the column's available height, so the buttons share what
        // remains below it.
        WatchfacePreview(
            modifier = Modifier
                .fillMaxWidth(1f)
                .fillMaxHeight(0.7f)
        )

        Column(
            modifier = Modifier
                .padding(horizontal = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Button(
                onClick = onEditQuotesButtonClicked,
                modifier = Modifier
                    .padding(bottom = 1.dp)
                    .fillMaxWidth(),
                content = MainScreenButtonContents.manageQuotes
            )

            // Unlike the other buttons, this one calls no callback; it only flips the flag read by
            // the block at the end.
            Button(
                onClick = {
                    showBottomSheet = true
                },
                modifier = Modifier
                    .padding(bottom = 1.dp)
                    .fillMaxWidth(),
                content = MainScreenButtonContents.installationInstructions
            )

            Button(
                onClick = onInstallOnDevice,
                modifier = Modifier
                    .padding(bottom = 1.dp)
                    .fillMaxWidth(),
                content = MainScreenButtonContents.installWatchFace
            )

            Button(
                onClick = onRateApp,
                modifier = Modifier
                    .padding(bottom = 1.dp)
                    .fillMaxWidth(),
                content = MainScreenButtonContents.rateApplication
            )

            }
        }

    if (showBottomSheet) {
        // The Unit key runs this effect once each time the if block enters composition, so every
        // opening calls expand.
        LaunchedEffect(Unit) {
            sheetState.expand()
        }

        ModalBottomSheet(
            onDismissRequest = { showBottomSheet = false },
            modifier = Modifier.fillMaxHeight(0.90f),
            sheetState = sheetState,
        ) {

            // Keying remember on the three callbacks keeps the factory lambda the same across
            // recompositions until one of them changes; the bridge captures the callbacks current
            // when the factory was built.
            val rememberedFactory = remember(onInstallOnDevice, onRateApp, openStoreInBrowser) {
                { ctx: Context ->
                    WebView(ctx).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = WebViewClient()
                    webChromeClient = WebChromeClient()

                    // On down and move, the listener stops the sheet's parent from intercepting,
                    // so vertical drags scroll the page instead of dragging the sheet. Up and
                    // cancel hand interception back to the parent.
                    setOnTouchListener { v, event ->
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN,
                        MotionEvent.ACTION_MOVE -> v.parent?.requestDisallowInterceptTouchEvent(true)
                        MotionEvent.ACTION_UP,
                        MotionEvent.ACTION_CANCEL -> v.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                    // Returning false leaves the event unconsumed, so the WebView still receives
                    // and handles every touch itself.
                    false
                }
                // Bridge methods run on a WebView background thread, so each one posts its
                // callback to the UI thread through the WebView.
                class WebAppInterface {
                    /**
                     * installOnWatch forwards to onInstallOnDevice, installOnMarket to onRateApp
                     * and installOnWeb to openStoreInBrowser.
                     */
                    @JavascriptInterface
                    fun installOnWatch() {
                        // Убедимся, что действие выполняется в главном потоке
                        post {
                            onInstallOnDevice()
                        }
                    }

                    @JavascriptInterface
                    fun installOnMarket() {
                        // Убедимся, что действие выполняется в главном потоке
                        post {
                            onRateApp()
                        }
                    }

                    @JavascriptInterface
                    fun installOnWeb() {
                        // Убедимся, что действие выполняется в главном потоке
                        post {
                            openStoreInBrowser()
                        }
                    }
                }
                // Page scripts call these methods as AndroidBridge.installOnWatch() and so on;
                // only methods marked @JavascriptInterface are visible to them.
                addJavascriptInterface(WebAppInterface(), "AndroidBridge")

                // The whole asset is read into one string, and use closes the reader and the
                // stream even if reading throws.
                val inputStream = ctx.assets.open("instruction_en.html")
                val htmlData = inputStream.bufferedReader().use { it.readText()   }
                loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "UTF-8", null)

                // ПРИНУДИТЕЛЬНО ВКЛЮЧАЕМ СКРОЛЛ
                isVerticalScrollBarEnabled = true
                    // This mode shows the overscroll effect only when the page is taller than the
                    // view.
                    overScrollMode = WebView.OVER_SCROLL_IF_CONTENT_SCROLLS
                    }
                }
            }

            // AndroidView calls the factory to create the WebView and makes it fill the sheet's
            // content area.
            AndroidView(
                factory = rememberedFactory,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
            )
            }
    }
}
