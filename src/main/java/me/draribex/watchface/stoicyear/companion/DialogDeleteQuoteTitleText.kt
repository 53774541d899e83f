package me.draribex.watchface.stoicyear.companion

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun DialogDeleteQuoteTitleText() {
    // Used in the delete dialog's title slot through QuoteListComposables.deleteDialogTitle.
    Text(stringResource(R.string.dialog_delete_quote_title))
}
