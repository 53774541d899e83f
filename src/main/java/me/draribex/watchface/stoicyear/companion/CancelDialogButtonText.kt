/*
 * Renders the platform's localized cancel string inside a row; its output matches
 * CancelButtonText, since both read android.R.string.cancel.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun RowScope.CancelDialogButtonText() {
    Text(stringResource(android.R.string.cancel))
}
