/*
 * Shows QuoteListScreen bare, with no theme wrapper added around it.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.runtime.Composable

@Composable
internal fun QuoteListScreenContent() {
    QuoteListScreen()
}
