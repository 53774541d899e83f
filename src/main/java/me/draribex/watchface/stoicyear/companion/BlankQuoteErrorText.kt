/*
 * Shows the error_blank_quote string resource as plain Material 3 text with default styling.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun BlankQuoteErrorText() {
    Text(stringResource(R.string.error_blank_quote))
}
