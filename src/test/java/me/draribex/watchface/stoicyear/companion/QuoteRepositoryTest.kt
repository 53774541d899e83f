/*
 * Checks that QuoteRepository.loadQuotes returns an empty list, without throwing, when the phone's
 * store holds a JSON object instead of an array.
 */
package me.draribex.watchface.stoicyear.companion

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import me.draribex.watchface.stoicyear.data.QUOTES_LIST_PREF_KEY
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class QuoteRepositoryTest {
    @Test
    fun storedValueThatIsNotAJsonArrayLoadsAsEmptyList() = runBlocking {
        val context: Context = ApplicationProvider.getApplicationContext()
        // This is valid JSON that is not an array.
        context.dataStore.edit { it[QUOTES_LIST_PREF_KEY] = "{\"quotes\": \"not a list\"}" }
        assertEquals(emptyList<String>(), QuoteRepository.loadQuotes(context))
    }
}
