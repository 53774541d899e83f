/*
 * Wraps content in MaterialTheme with its default colours, typography and shapes.
 */
package me.draribex.watchface.stoicyear.companion.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun StoicTimeWatchfaceTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
