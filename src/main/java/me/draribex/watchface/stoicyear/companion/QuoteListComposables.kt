package me.draribex.watchface.stoicyear.companion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared contents of the quote list screen, its top bar and its dialogs.
public object QuoteListComposables {
  /**
   * Stored once as an object field, so composable slots get a stable instance across
   * recompositions. Slots taking RowScope need the RowScope receiver type; the others take no
   * receiver.
   */
  internal val screenContent: @Composable() () -> Unit = {
    QuoteListScreenContent()
  }

  internal val themedScreen: @Composable() () -> Unit = {
    ThemedQuoteListScreen()
  }

  internal val title: @Composable() () -> Unit = {
    ManageQuotesTitleText()
  }

  internal val topBar: @Composable() () -> Unit = {
    TopAppBarContent()
  }

  internal val addIcon: @Composable() () -> Unit = {
    AddIcon()
  }

  /**
   * Button and TextButton take RowScope content, hence the receiver on these slots.
   */
  internal val deleteButton: @Composable() (RowScope.() -> Unit) = {
    DeleteButtonText()
  }

  internal val cancelDeleteButton: @Composable() (RowScope.() -> Unit) = {
    CancelDialogButtonText()
  }

  internal val deleteDialogTitle: @Composable() () -> Unit = {
    DialogDeleteQuoteTitleText()
  }

  /**
   * The delete dialog's icon, with DeleteIcon supplying its error tint.
   */
  internal val deleteDialogIcon: @Composable() () -> Unit = {
    DeleteIcon()
  }

  internal val saveButton: @Composable() (RowScope.() -> Unit) = {
    SaveButtonText()
  }

  /**
   * saveButton and cancelEditButton are the save and cancel buttons of the quote edit dialog.
   */
  internal val cancelEditButton: @Composable() (RowScope.() -> Unit) = {
    CancelButtonText()
  }

  /**
   * Given to the text field as supporting text only while the blank error is set.
   */
  internal val blankQuoteError: @Composable() () -> Unit = {
    BlankQuoteErrorText()
  }
}
