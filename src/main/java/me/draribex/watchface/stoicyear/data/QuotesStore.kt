package me.draribex.watchface.stoicyear.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import org.json.JSONArray

/** The quote list as a JSON array of strings. */
val QUOTES_LIST_PREF_KEY = stringPreferencesKey("quotes_list")

/** When the stored list was last changed on the phone, in milliseconds since the epoch. */
val QUOTES_UPDATED_AT_PREF_KEY = longPreferencesKey("quotes_updated_at")

/**
 * The delegate gives one DataStore per process for this name; two instances on the same file would
 * conflict.
 */
private val Context.watchQuotesStore by preferencesDataStore(name = "watch_quotes")

/** The watch's own store of the quotes synced from the phone. */
fun Context.getDataStore(): DataStore<Preferences> = watchQuotesStore

/** Reads the stored quote list; a value that is not a JSON array of strings gives an empty list. */
fun quotesFromJson(json: String): List<String> = runCatching {
    // Any exception here, malformed JSON or a non-array included, ends in the empty list rather
    // than reaching the caller.
    val array = JSONArray(json)
    (0 until array.length()).map { index -> array.getString(index) }
}.getOrDefault(emptyList())
