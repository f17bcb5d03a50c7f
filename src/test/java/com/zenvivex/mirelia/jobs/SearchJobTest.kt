/*
 * Drives a search through the main activity. It opens search from the toolbar, types a query,
 * submits it, then submits a blank query. After each step it checks which search paths
 * AppStart.server recorded and which texts appear on screen, including those under two of the
 * result tabs.
 */
package com.zenvivex.mirelia.jobs

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import com.google.android.material.tabs.TabLayout
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.ui.search.SearchPagerFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.AppStart
import testutil.assertShows
import testutil.waitUntil

/** Job 5: search from the toolbar, prefix search while typing, full search on submit. */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest {
    @Before
    fun start() {
        AppStart.start()
    }

    /**
     * The path must end with the given one, so "/search/book" does not match a
     * "/search/book/prefix" request; this keeps the prefix and full searches apart.
     */
    private fun searched(path: String, query: String) =
        AppStart.server.requests.any { it.path.endsWith(path) && it.query["search_string"] == query }

    @Test
    fun typingSearchesByPrefixAndSubmitSearchesFully() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(waitUntil { activity.findViewById<View>(R.id.action_search) != null })
        activity.findViewById<View>(R.id.action_search).performClick()
        assertTrue(waitUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is SearchPagerFragment })
        var field: EditText? = null
        // The field is looked up again on each poll, so the wait ends only once the SearchView's
        // inner text field can be found.
        assertTrue(waitUntil {
            field = activity.findViewById<SearchView?>(R.id.action_search)?.findViewById(androidx.appcompat.R.id.search_src_text)
            field != null
        })
        field!!.setText("sto")
        // Setting the text without submitting it must already reach both prefix endpoints.
        assertTrue(waitUntil { searched("/search/book/prefix", "sto") && searched("/search/reader/prefix", "sto") })
        activity.assertShows("Stone Cold Case")
        field!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(waitUntil { searched("/search/book", "sto") && searched("/search/author", "sto") })
        // The full search also finds by author: The Quiet Witness is Boris Stone's too.
        activity.assertShows("The Quiet Witness", "Stone Cold Case")
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        tabs.getTabAt(2)!!.view.performClick()
        activity.assertShows("Boris") // shown as "Boris\nStone"
        tabs.getTabAt(3)!!.view.performClick()
        activity.assertShows("Stoyan")
        // Clearing the field searches nothing and keeps the results (a late request of the "sto" search may still come).
        val before = AppStart.server.requests.size
        field!!.setText("  ")
        field!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // With a 1,000 ms limit, waitUntil returns false only when no matching request arrives in
        // that time, so this check takes the full second to pass; requests for "sto" are not
        // counted.
        assertFalse(waitUntil(1_000) { AppStart.server.requests.drop(before).any { "/search/" in it.path && it.query["search_string"] != "sto" } })
        activity.assertShows("Stoyan")
    }
}
