/*
 * Plays book 2 as a subscriber and drives the player through ContentsActivity, built from the
 * intent the chapters button starts. The test uses helpers shared with the other player tests:
 * openPlayer, subscribe, startedService, broadcasts, waitFor and giveAudioDecoder. List items are
 * found by their text, and the click goes to the text's parent. Seeks are checked only against
 * position broadcasts received after the tap. A bookmark is added from the player's dialog and
 * later deleted by a long press, with the server's add, list and delete requests checked. Finally
 * the speed dialog refuses 9 and accepts 1.5, and the timer screen sets 15 minutes. Moving the
 * timer's timestamp to now then pauses the service, whose session reports paused at speed 1.5.
 */
package com.zenvivex.mirelia.ui.player

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.player.PlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.AppStart
import testutil.shown

/**
 * Job 14 from the start: a subscriber's book plays; the player's contents screen shows the chapters
 * and a tap moves the player; a bookmark added from the player shows there, a tap seeks to it, a
 * long press deletes it (the server sees both); the speed menu and the timer screen drive the player,
 * which pauses when the timer runs out.
 */
@RunWith(RobolectricTestRunner::class)
class ContentsTimerJobTest {
    @Before
    fun start() {
        AppStart.start()
        // Runs after AppStart in every test, before any player is built.
        giveAudioDecoder()
    }

    /** Taps (or long-presses) the list item that shows [text]. */
    private fun Activity.tap(text: String, long: Boolean = false) {
        // Searches the tree depth-first: a TextView whose text matches exactly, otherwise the
        // first match among a group's children.
        fun View.find(): View? = if (this is TextView && this.text.toString() == text) this
            else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find() } }
        // The view is found again after the wait. The click goes to its parent, the list item.
        waitFor("'$text' shown") { window.decorView.find()?.isShown == true }
        (window.decorView.find()!!.parent as View).let { if (long) it.performLongClick() else it.performClick() }
    }

    @Test
    fun contentsBookmarksSpeedAndTimerDriveThePlayer() {
        val server = AppStart.server
        // openPlayer(2) returns the MainActivity showing book 2's player.
        val main = openPlayer(2)
        main.subscribe()
        // The service is built from the intent the app started with action player.play, then
        // started with flags 0 and start id 1.
        val service = Robolectric.buildService(PlayerService::class.java, main.startedService("player.play")).create().startCommand(0, 1)
        // Registered before playback waits, so every position change is kept.
        val positions = main.broadcasts("playerPositionChanged")
        waitFor("playing") { PlayerService.isPlaying() }
        // Each call clicks the chapters button, takes the started intent and builds a new
        // ContentsActivity. It then sets the pager page: 0 for chapters, 1 for bookmarks.
        fun contents(page: Int) = Robolectric.buildActivity(ContentsActivity::class.java, main.run {
            findViewById<View>(R.id.chapters_button).performClick()
            shadowOf(this).nextStartedActivity
        }).setup().get().apply { findViewById<ViewPager2>(R.id.pager).currentItem = page }
        // Starts from the current broadcast count, so an older position cannot satisfy the wait.
        fun seekedTo(seconds: LongRange) = positions.size.let { from ->
            waitFor("position in $seconds") { positions.drop(from).any { it.getLongExtra("seconds", -1) in seconds } }
        }

        // The bookmark is taken at the current position, in the first seconds of playback.
        main.findViewById<View>(R.id.bookmark_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).apply {
            findViewById<EditText>(R.id.bookmark_name_field)!!.setText("Lamp")
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The add request must reach the server before any contents screen opens.
        waitFor("bookmark sent") { server.requests.any { it.path == "/client-api/settings/bookmarks/2/add" } }

        contents(0).apply {
            // Tapping chapter "Departure" must seek to exactly 40 s and close the screen.
            tap("Departure")
            seekedTo(40L..40L)
            assertTrue(isFinishing)
        }
        contents(1).apply {
            tap("Lamp")
            // The bookmark was made in the first seconds, so any position from 0 to 10 s counts.
            seekedTo(0L..10L)
        }
        // Counts the list syncs made so far, so the third screen's own sync can be told apart.
        val syncs = server.requests.count { it.path == "/client-api/settings/bookmarks/2" }
        contents(1).apply {
            // the screen's sync of the list has its answer before the user deletes
            waitFor("bookmarks synced") { server.requests.count { it.path == "/client-api/settings/bookmarks/2" } > syncs }
            // A short sleep after the answer, so the screen shows the synced list before the long
            // press.
            Thread.sleep(300)
            tap("Lamp", long = true)
            // Item 0 of the long-press menu deletes the bookmark.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
            waitFor("bookmark deleted") { server.requests.any { it.path == "/client-api/settings/bookmarks/2/delete" } }
            // shown gives the texts visible on this screen.
            waitFor("bookmark gone") { "Lamp" !in shown(this) }
        }

        // the speed menu's last item opens the speed dialog; more than 5 is refused
        fun speedDialog(speed: String) {
            main.findViewById<View>(R.id.speed_button).performClick()
            // The popup's content view is either the ListView itself or a group whose first child
            // is the ListView.
            val menu = shadowOf(main.application).latestPopupWindow.contentView
            (menu as? ListView ?: (menu as ViewGroup).getChildAt(0) as ListView).apply { performItemClick(getChildAt(6), 6, 6) }
            (ShadowDialog.getLatestDialog() as AlertDialog).apply {
                findViewById<EditText>(R.id.speed_value)!!.setText(speed)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            // Idles the main looper so the toast and the speed change run before the caller checks
            // them.
            shadowOf(Looper.getMainLooper()).idle()
        }
        speedDialog("9")
        // 9 is more than the allowed 5, so the refusal toast shows.
        assertEquals(main.getString(R.string.max_speed_value), ShadowToast.getTextOfLatestToast())
        speedDialog("1.5")
        main.findViewById<View>(R.id.timer_button).performClick()
        // TimerActivity is built from the intent the timer button started.
        Robolectric.buildActivity(TimerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            .findViewById<View>(R.id.button_minutes_15).performClick()
        // 15 × 60_000 = 900_000 ms left, allowing 2 s for the time already passed.
        assertEquals(15 * 60_000.0, PlayerService.getTimerLeft().toDouble(), 2_000.0)
        assertTrue(PlayerService.isPlaying())
        // the quarter of an hour is up
        PlayerService.setTimerTimestamp(System.currentTimeMillis())
        waitFor("paused by the timer") { !PlayerService.isPlaying() }
        // The controller reads the playback state from the service's media session.
        val state = MediaControllerCompat(main, service.get().sessionToken!!).playbackState
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state.state)
        // The 1.5 speed set earlier survives the pause.
        assertEquals(1.5f, state.playbackSpeed, 0f)
        // Destroying the service stops it before the next test.
        service.destroy()
    }
}
