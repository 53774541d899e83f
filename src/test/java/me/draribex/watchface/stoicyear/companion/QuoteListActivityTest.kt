/*
 * Tests the phone's quote list through its activity with a Compose rule. Each test starts from an
 * empty store, so the bundled quotes are loaded and written back. Rule order matters: the store is
 * cleared before the activity rule launches the activity. Every test first waits for the bundled
 * list to be shown and stored. It then checks both the screen and the stored JSON after an add,
 * edit, delete or blank entry.
 */
package me.draribex.watchface.stoicyear.companion

import android.content.Context
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import me.draribex.watchface.stoicyear.awaitTrue
import me.draribex.watchface.stoicyear.data.QUOTES_LIST_PREF_KEY
import me.draribex.watchface.stoicyear.data.quotesFromJson
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class QuoteListActivityTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val bundled = context.resources.getStringArray(R.array.initial_quotes).toList()

    /** Empties the phone's store before the activity starts, as on a first start. */
    @get:Rule(order = 0)
    val firstStart = object : ExternalResource() {
        override fun before() {
            runBlocking { context.dataStore.edit { it.clear() } }
        }
    }

    /**
     * Order 1 starts the activity only after the order-0 rule has cleared the store.
     */
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<QuoteListActivity>()

    /**
     * Null when nothing is stored yet; otherwise the decoded list, which is empty if the stored
     * JSON is not an array of strings.
     */
    private fun stored(): List<String>? =
        runBlocking { context.dataStore.data.first()[QUOTES_LIST_PREF_KEY] }?.let(::quotesFromJson)

    private fun awaitStored(quotes: List<String>) = awaitTrue { stored() == quotes }

    private fun awaitListed() {
        // The last bundled quote appearing shows the whole list has loaded, and the store check
        // then confirms the first start wrote it.
        rule.waitUntilExactlyOneExists(hasText(bundled.last()), 5_000)
        awaitStored(bundled)
    }

    private fun click(id: Int) = rule.onNodeWithText(context.getString(id)).performClick()

    /** Opens the edit dialog with the add button, types [text] and presses Save. */
    private fun addQuote(text: String) {
        rule.onNodeWithContentDescription(context.getString(R.string.cd_add_quote)).performClick()
        // The dialog's field is the only node that accepts text input.
        rule.onNode(hasSetTextAction()).performTextInput(text)
        click(R.string.action_save)
    }

    @Test
    fun firstStartListsAndStoresBundledQuotes() {
        awaitListed()
        bundled.forEach { rule.onNodeWithText(it).assertExists() }
        assertEquals(bundled, runBlocking { QuoteRepository.loadQuotes(context) })
    }

    @Test
    fun addingAndEditingAQuoteListsAndStoresIt() {
        awaitListed()
        addQuote("Added quote")
        rule.onNodeWithText("Added quote").assertExists()
        awaitStored(bundled + "Added quote")

        // Tapping the first quote edits it in place, so the new text stays at position 0 and the
        // added quote stays last.
        rule.onNodeWithText(bundled[0]).performClick()
        rule.onNode(hasSetTextAction()).performTextReplacement("Edited quote")
        click(R.string.action_save)
        rule.onNodeWithText(bundled[0]).assertDoesNotExist()
        awaitStored(listOf("Edited quote") + bundled.drop(1) + "Added quote")
    }

    @Test
    fun deletingAsksFirstThenCancelKeepsAndDeleteRemoves() {
        awaitListed()
        // A long press opens the confirm dialog, and Cancel must leave both the screen and the
        // store unchanged.
        rule.onNodeWithText(bundled[1]).performTouchInput { longClick() }
        rule.onNodeWithText(context.getString(R.string.dialog_delete_quote_title)).assertExists()
        click(android.R.string.cancel)
        rule.onNodeWithText(bundled[1]).assertExists()
        assertEquals(bundled, stored())

        rule.onNodeWithText(bundled[1]).performTouchInput { longClick() }
        click(R.string.action_delete)
        rule.onNodeWithText(bundled[1]).assertDoesNotExist()
        // List minus element drops the first entry equal to bundled[1].
        awaitStored(bundled - bundled[1])
    }

    @Test
    fun blankQuoteShowsErrorAndStoresNothing() {
        awaitListed()
        // Three spaces count as blank, so Save shows the error, leaves the field open and stores
        // nothing.
        addQuote("   ")
        rule.onNodeWithText(context.getString(R.string.error_blank_quote)).assertExists()
        rule.onNode(hasSetTextAction()).assertExists()
        assertEquals(bundled, stored())
    }
}
