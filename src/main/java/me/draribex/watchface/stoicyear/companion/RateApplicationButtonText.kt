/*
 * Renders the button_rate_application string as text; MainScreenButtonContents.rateApplication
 * wraps it as a reusable row lambda.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun RowScope.RateApplicationButtonText() {
    Text(stringResource(R.string.button_rate_application))
}
