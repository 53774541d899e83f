/*
 * Serves a long-text complication showing one quote per day. Each request reads the quote list the
 * sync listener saved in the watch's DataStore. It falls back to the bundled string array and
 * picks an entry by day of year, so the same quote shows all day.
 */
package me.draribex.watchface.stoicyear

import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.ComplicationText
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.complications.data.LongTextComplicationData
import androidx.wear.watchface.complications.data.PlainComplicationText
import androidx.wear.watchface.complications.datasource.ComplicationRequest
import androidx.wear.watchface.complications.datasource.SuspendingComplicationDataSourceService
import java.util.Calendar
import kotlinx.coroutines.flow.first
import me.draribex.watchface.stoicyear.data.QUOTES_LIST_PREF_KEY
import me.draribex.watchface.stoicyear.data.getDataStore
import me.draribex.watchface.stoicyear.data.quotesFromJson

/**
 * Shows the quote of the day as a long text complication. The list is the one
 * StoicYearSyncListenerService stored; before the first sync it is the bundled one.
 */
class QuotesComplicationDataSourceService : SuspendingComplicationDataSourceService() {

    override suspend fun onComplicationRequest(request: ComplicationRequest): ComplicationData {
        val saved = applicationContext.getDataStore().data.first()[QUOTES_LIST_PREF_KEY]
        // The bundled list is used when the key is missing, the saved value does not parse, or it
        // parses to an empty array.
        val quotes = saved?.let(::quotesFromJson).orEmpty().ifEmpty { bundledQuotes() }
        val dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // Day 1 maps to index 0, and the modulo wraps lists shorter than the year. For example,
        // with 3 quotes, day 5 gives (5 - 1) % 3 = 1.
        return longText(quotes[(dayOfYear - 1) % quotes.size])
    }

    /**
     * The preview always shows the first bundled quote and never reads the store.
     */
    override fun getPreviewData(type: ComplicationType): ComplicationData = longText(bundledQuotes().first())

    private fun bundledQuotes(): List<String> = resources.getStringArray(R.array.initial_quotes).toList()

    private fun longText(quote: String): ComplicationData =
        LongTextComplicationData.Builder(PlainComplicationText.Builder(quote).build(), ComplicationText.EMPTY)
            .build()
}
