/*
 * Renders the button_install_watch_face string as text; MainScreenButtonContents.installWatchFace
 * wraps it as a reusable row lambda.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun RowScope.InstallWatchFaceButtonText() {
    Text(stringResource(R.string.button_install_watch_face))
}
