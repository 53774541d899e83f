package me.draribex.watchface.stoicyear.companion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared contents of the quote list screen, its top bar and its dialogs.
@Suppress("ktlint:standard:class-naming")
public object `ComposableSingletons$QuoteListActivityKt` {
  /**
   * Stored once as an object field, so composable slots get a stable instance across
   * recompositions. Slots taking RowScope need the RowScope receiver type; the others take no
   * receiver.
   */
  internal val lambda_1: @Composable() () -> Unit = {
    QuoteListScreenContent()
  }

  internal val lambda_2: @Composable() () -> Unit = {
    ThemedQuoteListScreen()
  }

  internal val lambda_3: @Composable() () -> Unit = {
    ManageQuotesTitleText()
  }

  internal val lambda_4: @Composable() () -> Unit = {
    TopAppBarContent()
  }

  internal val lambda_5: @Composable() () -> Unit = {
    AddIcon()
  }

  internal val lambda_6: @Composable() (RowScope.() -> Unit) = {
    DeleteButtonText()
  }

  internal val lambda_7: @Composable() (RowScope.() -> Unit) = {
    CancelDialogButtonText()
  }

  internal val lambda_8: @Composable() () -> Unit = {
    DialogDeleteQuoteTitleText()
  }

  /**
   * lambda_9 is the delete dialog icon, with DeleteIcon supplying its error tint.
   */
  internal val lambda_9: @Composable() () -> Unit = {
    DeleteIcon()
  }

  internal val lambda_10: @Composable() (RowScope.() -> Unit) = {
    SaveButtonText()
  }

  /**
   * lambda_10 and lambda_11 are the save and cancel buttons of the quote edit dialog.
   */
  internal val lambda_11: @Composable() (RowScope.() -> Unit) = {
    CancelButtonText()
  }

  internal val lambda_12: @Composable() () -> Unit = {
    BlankQuoteErrorText()
  }
}
