/*
 * Renders the action_save string as text; being a RowScope extension, it is callable only within
 * row content.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun RowScope.SaveButtonText() {
    Text(stringResource(R.string.action_save))
}
