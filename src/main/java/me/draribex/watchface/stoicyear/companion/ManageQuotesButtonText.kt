/*
 * Renders the button_manage_quotes string as text; MainScreenButtonContents.manageQuotes wraps it
 * as a reusable row lambda.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun RowScope.ManageQuotesButtonText() {
    Text(stringResource(R.string.button_manage_quotes))
}
