/*
 * Shows a Material 3 top app bar whose title slot is filled by QuoteListComposables.title.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

/**
 * The opt-in is required because TopAppBar is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TopAppBarContent() {
    TopAppBar(title = QuoteListComposables.title)
}
