/*
 * Renders the platform's built-in localized cancel string as text; the RowScope receiver restricts
 * it to row content.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun RowScope.CancelButtonText() {
    Text(stringResource(android.R.string.cancel))
}
