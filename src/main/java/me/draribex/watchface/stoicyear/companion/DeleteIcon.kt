/*
 * Draws the filled Material Delete icon with a localized content description so assistive tools
 * can announce it.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun DeleteIcon() {
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = stringResource(R.string.cd_delete_quote),
        tint = MaterialTheme.colorScheme.error
    )
}
