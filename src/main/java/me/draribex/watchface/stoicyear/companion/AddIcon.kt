/*
 * Draws the filled Material plus icon with a localized content description, so screen readers
 * announce it instead of skipping it.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun AddIcon() {
    Icon(imageVector = Icons.Default.Add, contentDescription = stringResource(R.string.cd_add_quote))
}
