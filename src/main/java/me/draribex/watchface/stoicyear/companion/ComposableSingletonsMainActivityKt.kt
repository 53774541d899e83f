package me.draribex.watchface.stoicyear.companion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared button contents of the main screen.
@Suppress("ktlint:standard:class-naming")
public object `ComposableSingletons$MainActivityKt` {
  /**
   * Each lambda is created once and reused, so the button contents of the main screen keep the
   * same instance on every recomposition.
   */
  internal val lambda_1: @Composable() (RowScope.() -> Unit) = {
    ManageQuotesButtonText()
  }

  internal val lambda_2: @Composable() (RowScope.() -> Unit) = {
    InstallationInstructionsButtonText()
  }

  internal val lambda_3: @Composable() (RowScope.() -> Unit) = {
    InstallWatchFaceButtonText()
  }

  /**
   * Order within this object carries no meaning, and each entry just wraps one label.
   */
  internal val lambda_4: @Composable() (RowScope.() -> Unit) = {
    RateApplicationButtonText()
  }
}
