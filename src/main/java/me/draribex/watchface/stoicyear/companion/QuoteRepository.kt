/*
 * Keeps the phone's quote list in a preferences DataStore as a JSON array and pushes every save to
 * the watch through the Wearable Data Layer. Loading reads the stored JSON; if none is stored, the
 * bundled initial quotes are saved and returned. Each save stores the JSON and a timestamp, then
 * sends both in an urgent data item at a fixed path. A failed push does not make saveQuotes throw.
 */
package me.draribex.watchface.stoicyear.companion

import android.content.Context

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore

import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

import me.draribex.watchface.stoicyear.data.QUOTES_LIST_PREF_KEY
import me.draribex.watchface.stoicyear.data.QUOTES_UPDATED_AT_PREF_KEY
import me.draribex.watchface.stoicyear.data.quotesFromJson

import org.json.JSONArray

/** The phone's store of the quote list; the watch keeps its own (data.getDataStore). */
val Context.dataStore by preferencesDataStore(name = "quotes")

object QuoteRepository {
    private const val KEY_QUOTES = "quotes"
    private const val KEY_UPDATED_AT = "updatedAt"
    private const val QUOTES_PATH = "/stoicyear/quotes"

    suspend fun loadQuotes(context: Context): List<String> {
        val saved = context.dataStore.data
            .map { it[QUOTES_LIST_PREF_KEY] }
            .first()

        // A missing or blank value counts as never saved, so the first run seeds from resources.
        if (!saved.isNullOrBlank()) {
            return quotesFromJson(saved)
        }

        // Seeding goes through saveQuotes, so the watch also receives the initial list.
        return initialQuotes(context).also { saveQuotes(context, it) }
    }

    suspend fun saveQuotes(context: Context, quotes: List<String>) {
        val quotesJson = JSONArray(quotes).toString()
        val updatedAt = System.currentTimeMillis()

        // Both keys change in one edit, so the list and its timestamp stay in step.
        context.dataStore.edit { preferences ->
            preferences[QUOTES_LIST_PREF_KEY] = quotesJson
            preferences[QUOTES_UPDATED_AT_PREF_KEY] = updatedAt
        }

        // Runs only after the local edit completes.
        syncToWatch(context, quotesJson, updatedAt)
    }

    private fun initialQuotes(context: Context): List<String> =
        context.resources.getStringArray(R.array.initial_quotes).toList()

    // Pushes the quotes to the watch; failures are captured in the returned Result.
    private suspend fun syncToWatch(context: Context, quotesJson: String, updatedAt: Long): Result<DataItem> =
        withContext(Dispatchers.IO) {
            runCatching {
                val dataClient = Wearable.getDataClient(context)
                val request = PutDataMapRequest.create(QUOTES_PATH).apply {
                    dataMap.putString(KEY_QUOTES, quotesJson)
                    dataMap.putLong(KEY_UPDATED_AT, updatedAt)
                }.asPutDataRequest().setUrgent()

                // Tasks.await blocks, hence Dispatchers.IO; a failed task's exception lands in the
                // Result.
                Tasks.await(dataClient.putDataItem(request))
            }
        }
}
