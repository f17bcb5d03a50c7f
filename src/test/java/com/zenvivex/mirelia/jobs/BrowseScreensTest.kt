/*
 * Drives MainActivity against the app started by AppStart, checking both what the screens show and
 * which requests reach the server. Each test builds a fresh activity and opens a tab or a route.
 * It then waits for texts with assertShows and looks for the expected path in server.requests. The
 * recreation test counts only requests made after a recorded index.
 */
package com.zenvivex.mirelia.jobs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.ui.catalog.CatalogFragment
import com.zenvivex.mirelia.ui.catalog.SimpleGenreFragment
import com.zenvivex.mirelia.ui.catalog.SubgenreListFragment
import com.zenvivex.mirelia.ui.collections.CollectionsFragment
import com.zenvivex.mirelia.ui.noteworthy.NoteworthyFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.AppStart
import testutil.assertEventually
import testutil.assertShows
import testutil.restored
import testutil.waitUntil

/** Jobs 3, 4, 6, 7, 8: the browsing screens, opened as the user opens them. */
@RunWith(RobolectricTestRunner::class)
class BrowseScreensTest {
    @Before
    fun start() {
        AppStart.start()
    }

    private val server get() = AppStart.server

    /**
     * Waits up to 10 s for any request whose path contains the text. Because the match is by
     * substring, "/genres/1/books/chart/" matches a request for any chart under genre 1.
     */
    private fun assertRequested(path: String) = assertEventually("no $path", 10_000) { server.requests.any { path in it.path } }

    /**
     * Lists fragments depth-first, each followed by its children's, so a fragment nested at any
     * depth is found.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    @Test
    fun noteworthyFeedShowsCollectionsAndBooksAndRefreshes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.assertShows("Evenings by the sea", "The Lighthouse Keeper")
        // The count is taken before the refresh, so only a new request can make the later wait
        // pass.
        val before = server.requests.count { it.path.endsWith("/books/recommendations") }
        // Only the resumed instance is refreshed; first throws if none is resumed.
        all(activity.supportFragmentManager).filterIsInstance<NoteworthyFragment>().first { it.isResumed }.onRefresh()
        assertTrue(waitUntil { server.requests.count { it.path.endsWith("/books/recommendations") } > before })
    }

    @Test
    fun catalogShowsGenresAndAGenreItsChartsAndCollections() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_catalog
        activity.assertShows("Fiction", "Detective")
        assertTrue(activity.openRoute("genre/1"))
        activity.assertShows("Evenings by the sea")
        assertRequested("/genres/1/books/chart/")
    }

    @Test
    fun screensTheSystemRecreatesAskForTheirOwnGenreAndType() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.assertShows("Evenings by the sea", "The Lighthouse Keeper")
        fun asksForEbooks(made: Fragment, path: String) {
            // Requests before this index are ignored, so the activity's own earlier loads cannot
            // satisfy the check.
            val from = server.requests.size
            // The fragment passes through testutil.restored before its requests are checked.
            activity.restored(made)
            fun asked() = server.requests.drop(from).filter { it.path.endsWith(path) }
            assertEventually("no $path", 10_000) { asked().isNotEmpty() }
            // Every matching request, not just one, must carry product_type=ebooks, the type given
            // to the factory. On failure, the message lists their queries.
            assertTrue("$path asked ${asked().map { it.query }}", asked().all { it.query["product_type"] == "ebooks" })
        }
        asksForEbooks(CatalogFragment.create(ContentType.EBOOKS), "/genres")
        asksForEbooks(NoteworthyFragment.newInstance(ContentType.EBOOKS), "/books/editorschoice")
        asksForEbooks(SimpleGenreFragment.newInstance(2, ContentType.EBOOKS), "/genres/2/books/chart/now")
        asksForEbooks(SubgenreListFragment.newInstance(1, ContentType.EBOOKS), "/genres/1/subgenres")
        asksForEbooks(CollectionsFragment.newInstance(1, ContentType.EBOOKS), "/genres/1/collections")
    }

    @Test
    fun bookCardShowsDetailsAndRelatedBooks() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.openRoute("book/3"))
        activity.assertShows("The Quiet Witness", "Boris Stone")
        assertRequested("/books/3/recommendations")
    }

    @Test
    fun authorPageShowsTheAuthorAndTheirBooks() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.openRoute("author/101"))
        activity.assertShows("Anna Lark")
        assertRequested("/author/101/books")
    }

    @Test
    fun collectionShowsItsBooks() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.openRoute("collection/502"))
        activity.assertShows("Whodunit", "Stone Cold Case")
        // A collection route with an empty id is refused, so openRoute returns false.
        assertTrue(!activity.openRoute("collection/"))
    }
}
