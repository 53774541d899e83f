/*
 * Acts as the companion phone app's launcher screen and routes every user action to a system
 * intent or dialog. onCreate sets up the Wear Data Layer clients and then shows a Compose bottom
 * sheet. The sheet's callbacks and the options menu both call the same action methods, so changing
 * an action changes both entry points. Those actions open the quote list, ask the paired watch to
 * show the store page, open the store in the Play app or the browser, or show an HTML about
 * dialog.
 */
package me.draribex.watchface.stoicyear.companion

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import androidx.wear.remote.interactions.RemoteActivityHelper

import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.NodeClient
import com.google.android.gms.wearable.Wearable

import me.draribex.watchface.stoicyear.companion.ui.theme.StoicTimeWatchfaceTheme

class MainActivity : ComponentActivity() {

    /**
     * Both clients are lateinit and assigned in onCreate before any content is set. Reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dataClient: DataClient
    private lateinit var nodeClient: NodeClient

    /** Used by rateApp, openPlayMarketInBrowser and installOnPairedDevice to build store links. */
    val appPackageName = "me.draribex.watchface.stoicyear"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // Initialize Wear Data Layer clients
        dataClient = Wearable.getDataClient(this)
        nodeClient = Wearable.getNodeClient(this)

        // The sheet's openStoreInBrowser callback has no menu counterpart. The menu's about item
        // has no sheet counterpart.
        setContent {
            StoicTimeWatchfaceTheme {
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    PartialBottomSheet(
                        onEditQuotesButtonClicked = { openQuoteList() },
                        onInstallOnDevice = { installOnWatchIfSupported() },
                        onRateApp = { rateApp() },
                        openStoreInBrowser = { openPlayMarketInBrowser() }
                    )
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled id returns true to mark the event consumed. Unknown ids go to the
        // superclass.
        return when (item.itemId) {
            R.id.action_about -> {
                showAboutDialog()
                true
            }
            R.id.action_manage_quotes -> {
                openQuoteList()
                true
            }
            R.id.action_install_on_watch -> {
                installOnWatchIfSupported()
                true
            }
            R.id.action_rate_app -> {
                rateApp()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    fun openQuoteList() {
        val intent = Intent(this, QuoteListActivity::class.java)
        startActivity(intent)
    }

    /** The remote install needs API level P (the main executor); below it a toast says so. */
    private fun installOnWatchIfSupported() {
        // The remote install uses Context.mainExecutor, which exists only from API 28 (P). That is
        // why the check sits here rather than inside installOnPairedDevice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            installOnPairedDevice()
        } else {
            showUnsupportedVersionToast()
        }
    }

    fun installOnPairedDevice() {
        val remoteActivityHelper =
            RemoteActivityHelper(applicationContext, applicationContext.mainExecutor)
        // Opens the store page for the watch face on the paired watch
        val intent = Intent(Intent.ACTION_VIEW)
            .setData("https://play.google.com/store/apps/details?id=$appPackageName".toUri())
            .addCategory(Intent.CATEGORY_BROWSABLE)

        // The listener ignores the future's result. It shows the same long toast on the main
        // thread once the request completes, whether it succeeded or failed.
        remoteActivityHelper.startRemoteActivity(intent, null)
            .addListener({
                Toast.makeText(
                    applicationContext,
                    getString(R.string.toast_check_device),
                    Toast.LENGTH_LONG
                )
                    .show()
            }, applicationContext.mainExecutor)
    }

    fun rateApp() {
        try {
            // The market scheme needs a store app to handle it. Without one, startActivity throws
            // ActivityNotFoundException and the https page is opened instead.
            startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=$appPackageName".toUri()));
        } catch (_: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=$appPackageName".toUri()
                )
            );
        }
    }

    fun openPlayMarketInBrowser() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                "https://play.google.com/store/apps/details?id=$appPackageName".toUri()
            )
        )
    }

    private fun showAboutDialog() {
        // Legacy mode turns the string resource's HTML into a Spanned text, so anchor tags become
        // link spans.
        val aboutText = HtmlCompat.fromHtml(getString(R.string.about_message), HtmlCompat.FROM_HTML_MODE_LEGACY)

        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.about_title)
            .setMessage(aboutText)
            .setPositiveButton(android.R.string.ok, null)
            .show()

        // Make links clickable
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod =
            LinkMovementMethod.getInstance()
    }

    private fun showUnsupportedVersionToast() {
        Toast.makeText(this, R.string.install_watch_not_supported, Toast.LENGTH_LONG).show()
    }

}
