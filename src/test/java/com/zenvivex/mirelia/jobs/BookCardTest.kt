/*
 * Exercises the book card in MainActivity against AppStart's server: the favourite toggle and what
 * the floating play button opens. openCard starts a fresh activity, routes to book/<id> and waits
 * until BookFragment shows that book with its title loaded. requested polls the server's recorded
 * requests for a method and a path. The first test follows add, reload and remove through the
 * favourite's content description. The second checks that an audiobook opens PlayerFragment and
 * that a paid e-book goes through the trial and one-day dialogs before ReaderActivity starts.
 */
package com.zenvivex.mirelia.jobs

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.ui.book.BookFragment
import com.zenvivex.mirelia.ui.dialogs.OneDayDialog
import com.zenvivex.mirelia.ui.dialogs.TrialDialog
import com.zenvivex.mirelia.ui.player.PlayerFragment
import com.zenvivex.mirelia.ui.reader.ReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppStart
import testutil.waitUntil

/** Job 6, the book card's buttons: the favourite toggle and what play/read opens. */
@RunWith(RobolectricTestRunner::class)
class BookCardTest {
    @Before
    fun start() {
        AppStart.start()
    }

    private val server get() = AppStart.server

    /** A new MainActivity (which reloads the favourites from the server) showing the card of book [id]. */
    private fun openCard(id: Int): Pair<MainActivity, View> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // openRoute reports whether the route was taken; false fails the test here.
        assertTrue(activity.openRoute("book/$id"))
        var card: View? = null
        assertTrue(waitUntil {
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as? BookFragment
            card = fragment?.view
            // All three must hold: the requested id, a loaded title and a visible view.
            fragment?.book?.id == id && fragment.book?.title != null && card?.visibility == View.VISIBLE
        })
        return activity to card!!
    }

    /**
     * The favourite state is read from the content description, compared with the English labels.
     */
    private fun favouriteLabel(card: View) = card.findViewById<View>(R.id.favorite).contentDescription.toString()

    /**
     * Method and path suffix must both match a single recorded request.
     */
    private fun requested(method: String, path: String) = waitUntil { server.requests.any { it.method == method && it.path.endsWith(path) } }

    @Test
    fun favouriteTapAddsTapAgainRemovesAndAReopenedCardFollows() {
        // A var so the card can be swapped for reopened ones below.
        var (_, card) = openCard(1)
        assertEquals("Add to favorites", favouriteLabel(card))
        card.findViewById<View>(R.id.favorite).performClick() // no user yet: one is made first
        assertTrue(requested("POST", "/auth/createNewUser") && requested("POST", "/playlist/favorites/add/1"))
        assertTrue(waitUntil { favouriteLabel(card) == "Remove from favorites" })
        // The new activity reloads the favourites, which the list request below confirms, so the
        // label reflects server state.
        card = openCard(1).second
        assertTrue(requested("GET", "/playlist/favorites/list"))
        assertTrue(waitUntil { favouriteLabel(card) == "Remove from favorites" })
        card.findViewById<View>(R.id.favorite).performClick()
        assertTrue(requested("DELETE", "/playlist/favorites/remove/1"))
        assertTrue(waitUntil { favouriteLabel(card) == "Add to favorites" })
        // After removal, a freshly opened card also shows the book as not a favourite.
        card = openCard(1).second
        assertTrue(waitUntil { favouriteLabel(card) == "Add to favorites" })
    }

    @Test
    fun playOpensThePlayerForAnAudiobookAndReadOpensTheReaderForAnEbook() {
        // An audiobook in its free period opens the player at once (and is saved as listened, for
        // which a user is made).
        val (activity, card) = openCard(2)
        // The label an audiobook in its free period shows.
        assertEquals("Listen short", card.findViewById<Button>(R.id.floating_play_button).text.toString())
        card.findViewById<Button>(R.id.floating_play_button).performClick()
        assertTrue(waitUntil { activity.supportFragmentManager.findFragmentById(R.id.player_layout) is PlayerFragment })
        assertTrue(requested("POST", "/playlist/listened/add/2"))
        // A paid e-book shows the trial offer first and, to a user without an ad token (a new one
        // has none), the one-day offer after it; both declined, the reader opens.
        val (reading, ebookCard) = openCard(5)
        val button = ebookCard.findViewById<Button>(R.id.floating_play_button)
        assertEquals("Read", button.text.toString())
        button.performClick()
        // The offer dialogs are child fragments of this card's BookFragment.
        val card5 = reading.supportFragmentManager.findFragmentById(R.id.container) as BookFragment
        fun offer(type: Class<out DialogFragment>) =
            waitUntil { card5.childFragmentManager.fragments.any { type.isInstance(it) && it.view != null } }
        assertTrue(offer(TrialDialog::class.java))
        card5.childFragmentManager.fragments.first { it is TrialDialog }.requireView().findViewById<View>(R.id.close_button).performClick()
        assertTrue(offer(OneDayDialog::class.java))
        card5.childFragmentManager.fragments.first { it is OneDayDialog }.requireView().findViewById<View>(R.id.not_now_button).performClick()
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first non-null one is kept in
        // started.
        assertTrue(waitUntil { shadowOf(reading).nextStartedActivity?.also { started = it } != null })
        assertEquals(ReaderActivity::class.java.name, started!!.component?.className)
    }
}
