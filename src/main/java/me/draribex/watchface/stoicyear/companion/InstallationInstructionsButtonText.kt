/*
 * Renders the button_show_installation_instructions string as text;
 * MainScreenButtonContents.installationInstructions wraps it as a reusable row lambda.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun RowScope.InstallationInstructionsButtonText() {
    Text(stringResource(R.string.button_show_installation_instructions))
}
