/*
 * Shows QuoteListScreen inside StoicTimeWatchfaceTheme, so the screen composes under that theme's
 * settings.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.runtime.Composable
import me.draribex.watchface.stoicyear.companion.ui.theme.StoicTimeWatchfaceTheme

@Composable
internal fun ThemedQuoteListScreen() {
    StoicTimeWatchfaceTheme {
        QuoteListScreen()
    }
}
