package me.draribex.watchface.stoicyear.companion

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun ManageQuotesTitleText() {
    // Used as the top bar title through QuoteListComposables.title.
    Text(stringResource(R.string.title_manage_quotes))
}
