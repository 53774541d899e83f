/*
 * Holds four main-screen button contents as stored composable lambdas with a RowScope receiver, so
 * callers can pass them straight into a button's content slot.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared button contents of the main screen.
public object MainScreenButtonContents {
  /**
   * Each lambda only calls its matching text composable.
   */
  internal val manageQuotes: @Composable() (RowScope.() -> Unit) = {
    ManageQuotesButtonText()
  }

  internal val installationInstructions: @Composable() (RowScope.() -> Unit) = {
    InstallationInstructionsButtonText()
  }

  internal val installWatchFace: @Composable() (RowScope.() -> Unit) = {
    InstallWatchFaceButtonText()
  }

  internal val rateApplication: @Composable() (RowScope.() -> Unit) = {
    RateApplicationButtonText()
  }
}
