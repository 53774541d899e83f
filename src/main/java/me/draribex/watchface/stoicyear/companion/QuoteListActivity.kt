/*
 * Hosts the quote list screen. After edge-to-edge setup, it gives Compose the ready-built
 * themedScreen content from QuoteListComposables.
 */
package me.draribex.watchface.stoicyear.companion

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent

class QuoteListActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent(content = QuoteListComposables.themedScreen)
    }
}
