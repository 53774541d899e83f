/*
 * Renders the phone's quote editor as one composable whose state lives in remembered variables:
 * the list, the index and text being edited, a blank-input flag and the index waiting to be
 * deleted. The list loads once from QuoteRepository. Every add, edit or delete goes through save,
 * which swaps the shown list at once and writes it in a coroutine. Each dialog is shown while its
 * index is non-null, and every way of closing it sets that index back to null.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** Index of the quote being edited when the edit dialog adds a new one. */
private const val NEW_QUOTE = -1

/**
 * Lists the stored quotes: the button adds one, a tap edits one and a long press deletes one
 * after asking. Each change is stored and pushed to the watch through QuoteRepository.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun QuoteListScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val parts = QuoteListComposables
    var quotes by remember { mutableStateOf(emptyList<String>()) }
    // Null means no edit dialog is open. NEW_QUOTE means adding a quote, and any other value is
    // the position being replaced.
    var editedIndex by remember { mutableStateOf<Int?>(null) }
    var editedText by remember { mutableStateOf("") }
    var blankError by remember { mutableStateOf(false) }
    // Null means no delete dialog is open; otherwise it is the position the confirm button
    // removes.
    var deletedIndex by remember { mutableStateOf<Int?>(null) }

    // Keyed on Unit, so the load runs once when the screen enters composition, not on every
    // recomposition. Until it finishes, the list is empty.
    LaunchedEffect(Unit) {
        quotes = QuoteRepository.loadQuotes(context)
    }

    // The state is set first so the list redraws without waiting for the write. The write runs in
    // the screen's remembered scope, so it is cancelled if the screen leaves composition before it
    // ends.
    fun save(newList: List<String>) {
        quotes = newList
        scope.launch { QuoteRepository.saveQuotes(context, newList) }
    }

    // Opening the dialog also clears any blank error left from an earlier attempt.
    fun edit(index: Int, text: String) {
        editedIndex = index
        editedText = text
        blankError = false
    }

    Scaffold(
        topBar = parts.topBar,
        floatingActionButton = {
            FloatingActionButton(onClick = { edit(NEW_QUOTE, "") }, content = parts.addIcon)
        }
    ) { innerPadding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // The indices handed to the click handlers are positions in the current list, the same
            // list the dialogs later index and save replaces.
            itemsIndexed(quotes) { index, quote ->
                Text(
                    text = quote,
                    modifier = Modifier
                        .fillMaxWidth()
                        .combinedClickable(
                            onClick = { edit(index, quote) },
                            onLongClick = { deletedIndex = index }
                        )
                        .padding(16.dp)
                )
            }
        }
    }

    editedIndex?.let { index ->
        AlertDialog(
            onDismissRequest = { editedIndex = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        if (editedText.isBlank()) {
                            // Keeps the dialog open with the error shown and saves nothing. The
                            // next keystroke clears the flag.
                            blankError = true
                        } else {
                            // Adding appends to the end. Editing copies the list and replaces one
                            // slot, so index 0 of [A, B] with text C gives [C, B].
                            save(if (index == NEW_QUOTE) quotes + editedText else quotes.toMutableList().also { it[index] = editedText })
                            editedIndex = null
                        }
                    },
                    content = parts.saveButton
                )
            },
            dismissButton = { TextButton(onClick = { editedIndex = null }, content = parts.cancelEditButton) },
            text = {
                OutlinedTextField(
                    value = editedText,
                    onValueChange = {
                        editedText = it
                        blankError = false
                    },
                    isError = blankError,
                    supportingText = if (blankError) parts.blankQuoteError else null
                )
            }
        )
    }

    // filterIndexed drops only the pressed position, so if two quotes have the same text, only the
    // long-pressed one goes.
    deletedIndex?.let { index ->
        AlertDialog(
            onDismissRequest = { deletedIndex = null },
            icon = parts.deleteDialogIcon,
            title = parts.deleteDialogTitle,
            confirmButton = {
                TextButton(
                    onClick = {
                        save(quotes.filterIndexed { i, _ -> i != index })
                        deletedIndex = null
                    },
                    content = parts.deleteButton
                )
            },
            dismissButton = { TextButton(onClick = { deletedIndex = null }, content = parts.cancelDeleteButton) }
        )
    }
}
