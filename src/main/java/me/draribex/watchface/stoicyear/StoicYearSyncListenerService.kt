/*
 * Receives quote lists pushed over the Wearable data layer, stores them in the app's DataStore and
 * then asks the quotes complication to refresh. onDataChanged keeps only changed items on one path
 * and reads their JSON string and timestamp. It hands each non-blank payload to a coroutine on an
 * IO scope. A mutex runs the read, compare and write as one step, so a payload replaces the stored
 * list only if its timestamp is strictly greater.
 */
package me.draribex.watchface.stoicyear

import android.content.ComponentName
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceUpdateRequester
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.WearableListenerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import me.draribex.watchface.stoicyear.data.QUOTES_LIST_PREF_KEY
import me.draribex.watchface.stoicyear.data.QUOTES_UPDATED_AT_PREF_KEY
import me.draribex.watchface.stoicyear.data.getDataStore

class StoicYearSyncListenerService : WearableListenerService() {

    /**
     * SupervisorJob keeps one failed save from cancelling the scope and the saves launched after
     * it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val saveMutex = Mutex()

    override fun onDataChanged(dataEvents: DataEventBuffer) {
        dataEvents.forEach { event ->
            if (event.type == DataEvent.TYPE_CHANGED && event.dataItem.uri.path == QUOTES_PATH) {
                val dataMap = DataMapItem.fromDataItem(event.dataItem).dataMap
                val quotesJson = dataMap.getString(KEY_QUOTES)
                // A missing timestamp reads as 0, and the stored value also defaults to 0, so such
                // a payload is never newer and is dropped.
                val updatedAt = dataMap.getLong(KEY_UPDATED_AT, 0L)

                if (quotesJson.isNullOrBlank()) {
                    Log.w(TAG, "Received empty or missing quotes payload, ignoring")
                    return@forEach
                }

                scope.launch {
                    // One save at a time, so two payloads cannot both read the old timestamp.
                    saveMutex.withLock {
                        // With nothing stored yet, the stored timestamp counts as 0, so the first
                        // payload with an updatedAt of 1 or more is accepted.
                        val stored = applicationContext.getDataStore().data
                            .map { it[QUOTES_UPDATED_AT_PREF_KEY] ?: 0L }
                            .first()

                        // Only accept payloads strictly newer than what is already stored
                        val isNewer = updatedAt > stored

                        if (isNewer) {
                            // List and timestamp are written in one edit, so the next comparison
                            // always sees the timestamp that belongs to the stored list.
                            applicationContext.getDataStore().edit { prefs ->
                                prefs[QUOTES_LIST_PREF_KEY] = quotesJson
                                prefs[QUOTES_UPDATED_AT_PREF_KEY] = updatedAt
                            }
                            Log.d(TAG, "Saved synced quotes list (updatedAt=$updatedAt)")

                            // The refresh is requested only after the edit has finished, so the
                            // complication is updated after the new list is saved.
                            val requester = ComplicationDataSourceUpdateRequester.create(
                                applicationContext,
                                ComponentName(applicationContext, QuotesComplicationDataSourceService::class.java),
                            )
                            requester.requestUpdateAll()
                        } else {
                            Log.d(TAG, "Received stale quotes (updatedAt=$updatedAt <= $stored), ignoring")
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "StoicYearSyncListener"
        /**
         * The path and keys must match what the sending side puts in the data item, or payloads
         * are skipped or read as empty.
         */
        const val QUOTES_PATH = "/stoicyear/quotes"
        const val KEY_QUOTES = "quotes"
        const val KEY_UPDATED_AT = "updatedAt"
    }
}
