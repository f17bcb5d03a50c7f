/*
 * Checks three small helpers: ContentType lookups by name and index, DurationFormatter's hh:mm:ss
 * parsing and formatting, and the dispatchRangeChange adapter extension. For the last, an empty
 * adapter with a recording observer captures which RecyclerView notifications each call sends.
 */
package com.zenvivex.mirelia.infrastructure.utils

import androidx.recyclerview.widget.RecyclerView
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UtilsRulesTest {
    @Test
    fun contentTypeNamesAndIndexesMapBack() {
        // Round trip for every entry: its toString name and its ordinal both map back to the same
        // entry.
        for (type in ContentType.entries) {
            assertEquals(type, ContentType.fromName(type.toString()))
            assertEquals(type, ContentType.fromIndex(type.ordinal))
        }
        // Anything unknown counts as audiobooks.
        assertEquals(ContentType.AUDIOBOOKS, ContentType.fromName(null))
        assertEquals(ContentType.AUDIOBOOKS, ContentType.fromName("podcasts"))
    }

    @Test
    fun durationsParseAndFormatInUtc() {
        // 1 h 2 m 3 s = 3600 + 120 + 3 = 3723 s = 3 723 000 ms.
        assertEquals(3723000L, DurationFormatter.parseDuration("01:02:03"))
        assertEquals("01:02:03", DurationFormatter.formatDuration(3723000L))
        // Text not in hh:mm:ss form and null both give 0 rather than an error.
        assertEquals(0L, DurationFormatter.parseDuration("1h2m"))
        assertEquals(0L, DurationFormatter.parseDuration(null))
    }

    @Test
    fun rangeChangeNotifiesChangedInsertedAndRemovedRows() {
        val events = mutableListOf<String>()
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Never called, because no views are created.
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) = throw UnsupportedOperationException()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            // Zero items: the notifications reach the observer without any layout taking place.
            override fun getItemCount() = 0
        }
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { events.add("changed $positionStart $itemCount") }
            // Both onItemRangeChanged overloads record the same text, so whether a payload is
            // passed does not change the expected events.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { events.add("changed $positionStart $itemCount") }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events.add("inserted $positionStart $itemCount") }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events.add("removed $positionStart $itemCount") }
        })
        // Arguments: start, new count, old count.
        adapter.dispatchRangeChange(0, 5, 3)
        // Shrinking from 5 to 3 rows: the 3 kept rows change and 2 rows are removed from position
        // 3.
        adapter.dispatchRangeChange(0, 3, 5)
        // Same count: only a change of 4 rows starting at position 1.
        adapter.dispatchRangeChange(1, 4, 4)
        assertEquals(listOf("changed 0 3", "inserted 3 2", "changed 0 3", "removed 3 2", "changed 1 4"), events)
    }
}
