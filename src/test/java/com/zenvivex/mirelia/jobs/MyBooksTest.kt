/*
 * Runs the My books and purchases screens of MainActivity on a tall screen, logged in as a user
 * the server creates during setup. Tests seed data through the app's own ApiInterface on a
 * background coroutine, its BooksManager and its downloaded-books source. They then tap tabs and
 * rows by their visible text. Each wait advances the main looper's clock until the expected titles
 * appear or disappear, and the tests then check the requests the server recorded.
 */
package com.zenvivex.mirelia.jobs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.ui.mybooks.FavoritesFragment
import com.zenvivex.mirelia.ui.mybooks.RecommendationsFragment
import com.zenvivex.mirelia.ui.mybooks.RemoteBooksFragment
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testutil.AppStart
import testutil.restored
import testutil.shown
import testutil.texts
import testutil.waitUntil

/** Jobs 9, 10, 11: the My books tab (cloud and downloaded) and the purchases list, as the user opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class MyBooksTest {
    private lateinit var activity: MainActivity
    private val server get() = AppStart.server

    @Before
    fun start() {
        AppStart.start()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The token from server.newUser makes every later API call in the test act as that user.
        activity.user.setAccessToken(server.newUser())
    }

    /** Runs [block] off the main thread (the app's API answers may come through it) and waits for it. */
    private fun <T> call(block: suspend () -> T): T {
        // Stays null until the coroutine ends. runCatching keeps any exception, so getOrThrow
        // rethrows it on the test thread.
        var result: Result<T>? = null
        CoroutineScope(Dispatchers.IO).launch { result = runCatching { block() } }
        // Polling through waitFor also advances the main looper, so a block waiting on a
        // main-thread answer can finish.
        waitFor("call") { result != null }
        return result!!.getOrThrow()
    }

    /** Waits with the clock running, so the lists get their layout passes. */
    private fun waitFor(what: String, condition: () -> Boolean) = assertTrue("$what; shown: ${shown(activity)}",
        waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() })

    /**
     * Depth-first search for a visible TextView whose text equals the string exactly. A hidden
     * view hides its whole subtree, and the first match in child order wins.
     */
    private fun View.find(text: String): View? = when {
        visibility != View.VISIBLE -> null
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    /** Taps the view showing [text] (or the tab holding it). */
    private fun tap(text: String) {
        // Climbs from the matching text through its parents to the first clickable view, so a
        // label inside a row or tab taps its container. If the text is absent, the sequence is
        // empty and first throws.
        generateSequence(activity.window.decorView.find(text)) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    /** The view of the My books page (cloud or downloaded) in front. */
    private fun page(): View? = activity.supportFragmentManager.findFragmentById(R.id.container)
        ?.childFragmentManager?.fragments?.lastOrNull { it.isResumed }?.view

    /** Long-presses the row showing [text] and picks the first entry of the dialog that opens. */
    private fun removeShown(text: String, root: View = activity.window.decorView) {
        // The same climb for long-clickable views, starting from any root, such as a single page's
        // view.
        generateSequence(root.find(text)) { it.parent as? View }.first { it.isLongClickable }.performLongClick()
        // The dialog may be either the AndroidX or the platform AlertDialog, so both list views
        // are handled; any other type fails the cast.
        val list = when (val dialog = ShadowDialog.getLatestDialog()) {
            is AlertDialog -> dialog.listView
            else -> (dialog as android.app.AlertDialog).listView
        }
        list.performItemClick(null, 0, 0)
    }

    private fun openTab(id: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = id
    }

    @Test
    fun cloudShowsTheUsersListsRemovesABookAndOpensFavouritesAndRecommendations() {
        call {
            activity.apiInterface.addToPlaylist(1, "favorites", "")
            activity.apiInterface.addToPlaylist(3, "listened", "")
            activity.apiInterface.addToPlaylist(4, "listened", "")
            activity.apiInterface.addToPlaylist(2, "history", "")
        }
        // Set after the playlists are seeded and before the tab opens, so the tab's first load
        // sees this progress.
        activity.booksManager.setPlayProgress(4, 80, System.currentTimeMillis()) // played to its end here
        openTab(R.id.nav_my_books)
        // All seven texts must be on screen at once: three section headers, each with one seeded
        // title, plus the recommendations header.
        waitFor("cloud lists") {
            shown(activity).containsAll(listOf("Continue listening", "The Quiet Witness", "Recently listened", "Stone Cold Case", "Recently viewed", "Salt and Sand", "You may like"))
        }
        // The favourite thumbnail is recognised by its content description, since it shows no
        // text.
        assertTrue(activity.findViewById<View>(R.id.fav1).contentDescription == "The Lighthouse Keeper")

        removeShown("The Quiet Witness")
        // Once book 3 leaves the listened playlist, its section disappears while Stone Cold Case
        // stays shown.
        waitFor("removed") { "Continue listening" !in shown(activity) && "Stone Cold Case" in shown(activity) }
        // The removal goes out as a DELETE on the listened playlist for book 3.
        assertTrue(server.requests.any { it.method == "DELETE" && it.path.endsWith("/playlist/listened/remove/3") })

        activity.findViewById<View>(R.id.play_button).performClick()
        waitFor("favourites list") { activity.supportFragmentManager.findFragmentById(R.id.container) is FavoritesFragment && "The Lighthouse Keeper" in shown(activity) }
        // The list pages by index with the load size, so its first load asks for one page of 20.
        assertEquals("20", server.requests.last { it.path.endsWith("/playlist/favorites/paged") }.query["l"])
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("back in my books") { activity.findViewById<View>(R.id.add_favorite_button)?.isShown == true }
        activity.findViewById<View>(R.id.add_favorite_button).performClick()
        waitFor("recommendations list") { activity.supportFragmentManager.findFragmentById(R.id.container) is RecommendationsFragment && "Stone Cold Case" in shown(activity) }
        // Recommendations are paged with the same limit of 20.
        assertEquals("20", server.requests.last { it.path.endsWith("/books/recommendations") }.query["l"])
    }

    @Test
    fun cloudListTheSystemRecreatesWithASearchAsksForItsOwnType() {
        // Only requests made from here on count, which leaves out the activity's startup loads.
        val start = server.requests.size
        fun history() = server.requests.drop(start).filter { it.path.endsWith("/playlist/history/products") }
        var from = 0
        // The block sets a search query and records how many history requests exist. The wait that
        // follows then needs at least one more request after the block returns.
        activity.restored(RemoteBooksFragment.newInstance(ContentType.EBOOKS)) {
            (it as RemoteBooksFragment).query = "sea"
            waitFor("first history") { history().isNotEmpty() }
            from = history().size
        }
        waitFor("history again") { history().size > from }
        // Every history request since the start, before and after the block, must ask for ebooks.
        assertTrue(history().map { it.query }.toString(), history().all { it.query["product_type"] == "ebooks" })
    }

    @Test
    fun downloadedShowsTheDownloadedBooksOfTheChosenTypeAndDeleteRemovesOne() {
        // Books 2 and 5 are fetched through the API; destructuring binds the first to audiobook
        // and the second to ebook.
        val (audiobook, ebook) = call { listOf(2, 5).map { activity.apiInterface.getBook(it).getOrThrow().book!! } }
        // What DownloadManager records when a download finishes: state 2, the file, the book in the list.
        for (book in listOf(audiobook, ebook)) activity.booksManager.setState(book.id, 2)
        // Waits on the e-book, the second of the two writes.
        waitFor("states") { activity.booksManager.getState(ebook.id) == 2 }
        val files = listOf(audiobook, ebook).map { book ->
            val format = book.getDownloadableFormats().first()
            // Each file is filled with zeros up to the format's declared size, so its length
            // matches what the format reports.
            book.getFormatFile(format, activity, activity.booksManager, activity.prefUtils).apply { writeBytes(ByteArray(format.size.toInt())) }
        }
        call { listOf(audiobook, ebook).forEach { activity.downloadedBooksDataSource.add(it) } }

        openTab(R.id.nav_my_books)
        waitFor("my books tabs") { "On device" in shown(activity) }
        tap("On device")
        // With audiobooks chosen, the On device page must list the audiobook and not the e-book.
        waitFor("downloaded audiobook") { texts(page()).let { "Salt and Sand" in it && "Letters from the Shore" !in it } }
        tap("E-books") // rebuilds the pages; the pager then stands on the cloud tab
        // The audiobook title leaving the page shows the rebuild has happened before On device is
        // tapped again.
        waitFor("e-book pages") { "Salt and Sand" !in texts(page()) }
        tap("On device")
        waitFor("downloaded e-book") { texts(page()).let { "Letters from the Shore" in it && "Salt and Sand" !in it } }

        // Searching from the page view keeps the long-press on the visible page instead of another
        // match elsewhere in the window.
        removeShown("Letters from the Shore", page()!!)
        // Deleting removes the e-book's file and leaves the page showing its empty-state text and
        // recommendations.
        waitFor("deleted") { !files[1].exists() && texts(page()).let { "Empty downloads" in it && "You may like" in it } }
        // The audiobook's file is untouched by the e-book's deletion.
        assertTrue(files[0].exists())
    }

    @Test
    fun theProfilesPurchasesButtonListsTheServersSales() {
        // Sales 3 and 6 are registered for the logged-in token; the purchases list must then split
        // them by type.
        server.addSale(activity.prefUtils.accessToken!!, 3)
        server.addSale(activity.prefUtils.accessToken!!, 6)
        openTab(R.id.nav_profile)
        waitFor("profile") { activity.findViewById<View>(R.id.purchases_button)?.isShown == true }
        activity.findViewById<View>(R.id.purchases_button).performClick()
        waitFor("purchased audiobooks") { "The Quiet Witness" in shown(activity) && "On Thinking Slowly" !in shown(activity) }
        tap("E-books")
        waitFor("purchased e-books") { "On Thinking Slowly" in shown(activity) && "The Quiet Witness" !in shown(activity) }
    }
}
