/*
 * Runs both watch services under Robolectric against the real watch DataStore. A hand-built data
 * event drives the sync listener, and the complication service is created and asked for long text
 * directly. The store is cleared before each test. Results are read from the stored list and
 * timestamp and from broadcasts that ask complications to update. The listener's writes land on
 * another thread, so checks either poll with awaitTrue or wait a fixed time.
 */
package me.draribex.watchface.stoicyear

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.complications.data.LongTextComplicationData
import androidx.wear.watchface.complications.datasource.ComplicationRequest
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.PutDataMapRequest
import java.time.Instant
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import me.draribex.watchface.stoicyear.data.QUOTES_LIST_PREF_KEY
import me.draribex.watchface.stoicyear.data.QUOTES_UPDATED_AT_PREF_KEY
import me.draribex.watchface.stoicyear.data.getDataStore
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class WatchServicesTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val store = context.getDataStore()

    @Before
    fun emptyStore() {
        // Clears the store so no list or timestamp left by an earlier test decides staleness or
        // which quote the complication picks.
        runBlocking { store.edit { it.clear() } }
    }

    /**
     * Returns list and timestamp as a pair so one comparison checks both; each half is null when
     * unset.
     */
    private fun stored() = runBlocking { store.data.first().let { it[QUOTES_LIST_PREF_KEY] to it[QUOTES_UPDATED_AT_PREF_KEY] } }

    /**
     * Counts only the broadcasts that carry the complication update-all action.
     */
    private fun updateRequests() = shadowOf(context).broadcastIntents.filter {
        it.action == "android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL"
    }

    /** Plays the Wear OS system: hands the listener one changed data item, as the phone put it. */
    private fun deliver(path: String, quotes: String, updatedAt: Long) {
        // The item is built from a real PutDataMapRequest so its uri, which carries the path, and
        // its serialized map have the form of a real put.
        val request = PutDataMapRequest.create(path).apply {
            dataMap.putString("quotes", quotes)
            dataMap.putLong("updatedAt", updatedAt)
        }.asPutDataRequest()
        val item = mock(DataItem::class.java)
        `when`(item.uri).thenReturn(request.uri)
        `when`(item.data).thenReturn(request.data)
        // freeze returns the same mock, so reading after a freeze still sees the stubbed uri and
        // data.
        `when`(item.freeze()).thenReturn(item)
        val event = mock(DataEvent::class.java)
        `when`(event.type).thenReturn(DataEvent.TYPE_CHANGED)
        `when`(event.dataItem).thenReturn(item)
        val events = mock(DataEventBuffer::class.java)
        // The buffer yields a single changed event once.
        `when`(events.iterator()).thenReturn(mutableListOf(event).iterator())
        Robolectric.buildService(StoicYearSyncListenerService::class.java).create().get().onDataChanged(events)
    }

    private fun complicationText(): String = runBlocking {
        val service = Robolectric.buildService(QuotesComplicationDataSourceService::class.java).create().get()
        // Asks for complication instance 1 as LONG_TEXT, without requiring an immediate response.
        val data = service.onComplicationRequest(ComplicationRequest(1, ComplicationType.LONG_TEXT, false))
        (data as LongTextComplicationData).text.getTextAt(context.resources, Instant.now()).toString()
    }

    @Test
    fun newerQuotesAreStoredAndComplicationsAskedToUpdate() {
        deliver("/stoicyear/quotes", """["First","Second"]""", 1_000L)
        // On an empty store the first payload is stored with its timestamp. Then exactly one
        // update broadcast must name the complication service in its extras.
        awaitTrue { stored() == """["First","Second"]""" to 1_000L }
        awaitTrue { updateRequests().isNotEmpty() }
        val extras = updateRequests().single().extras!!
        val provider = ComponentName(context, QuotesComplicationDataSourceService::class.java)
        assertTrue(extras.keySet().any { extras.get(it) == provider })
    }

    @Test
    fun staleBlankOrOtherPathPayloadsLeaveTheStoreAsItWas() {
        // Seeds a list stamped 2000. An older stamp, an equal stamp, a blank list and another path
        // must each leave it untouched and send no broadcast.
        runBlocking { store.edit { it[QUOTES_LIST_PREF_KEY] = """["Kept"]"""; it[QUOTES_UPDATED_AT_PREF_KEY] = 2_000L } }
        deliver("/stoicyear/quotes", """["Older"]""", 1_000L)
        deliver("/stoicyear/quotes", """["Same time"]""", 2_000L)
        deliver("/stoicyear/quotes", " ", 3_000L)
        deliver("/other/path", """["Elsewhere"]""", 3_000L)
        // A fixed wait, because there is no change to poll for when nothing should happen.
        Thread.sleep(500)
        assertEquals("""["Kept"]""" to 2_000L, stored())
        assertTrue(updateRequests().isEmpty())
    }

    @Test
    fun complicationShowsTodaysQuoteFromSyncedListElseBundledQuote() {
        val bundled = context.resources.getStringArray(R.array.initial_quotes)
        // With the store empty, the text must come from the bundled array.
        assertTrue(complicationText() in bundled)

        val dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // 366 quotes cover every day of a leap year, so no wrapping occurs and day N shows "Quote
        // N".
        runBlocking { store.edit { it[QUOTES_LIST_PREF_KEY] = JSONArray((1..366).map { "Quote $it" }).toString() } }
        assertEquals("Quote $dayOfYear", complicationText())
    }
}
