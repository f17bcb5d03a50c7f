package com.zenvivex.mirelia.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.player.PlayerService
import com.zenvivex.mirelia.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppStart
import testutil.waitUntil

/**
 * Job 13 from the start: the book card's play button opens the player, which starts PlayerService
 * with "player.play"; the service streams the book from the stand-in server, and the
 * player's forward/back buttons move the position, reported by the position broadcast.
 * (ExoPlayer has no audio decoder under Robolectric, so it never reaches the playing state.)
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackJobTest {
    @Before
    fun start() {
        // Robolectric has no process-killing default handler, so Crashlytics would call System.exit
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("Uncaught in ${t.name}: $e") }
        AppStart.start()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        check(waitUntil(30_000, condition)) { "timed out waiting for $what; server got " + AppStart.server.requests.map { it.path } }
    }

    @Test
    fun playFromTheBookCardStreamsAndTheCommandsDriveThePlayer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val positions = mutableListOf<Long>()
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "playerPositionChanged") positions.add(intent.getLongExtra("seconds", -1))
            }
        }, IntentFilter("playerPositionChanged"))
        // book 2 is in its free period: the play button opens the player and plays at once
        activity.openRoute("book/2")
        waitFor("book card") { activity.findViewById<View>(R.id.floating_play_button)?.isShown == true }
        activity.findViewById<View>(R.id.floating_play_button).performClick()
        val app = shadowOf(activity.application)
        var intent: Intent? = null
        waitFor("player.play") { (app.nextStartedService?.also { intent = it })?.action == "player.play" }
        val service = Robolectric.buildService(PlayerService::class.java, intent).create().startCommand(0, 1)
        // a book in its free period streams the "free" type; ExoPlayer loads its playlist and segments
        waitFor("stream playlist") { AppStart.server.requests.any { it.path == "/content/stream/2/free/index.m3u8" } }
        assertTrue(AppStart.server.requests.any { it.path == "/client-api/requestUrl/stream/2/free/get" })

        activity.findViewById<View>(R.id.forward_button).performClick()
        waitFor("position after +30 s") { positions.any { it >= 30 } }

        activity.findViewById<View>(R.id.backward_button).performClick()
        waitFor("position after -30 s") { positions.last() == 0L }
        service.destroy()
        assertTrue(!PlayerService.isRunning())
    }
}
