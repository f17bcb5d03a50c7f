/*
 * Opens book 2's player, starts PlayerService from the player.play intent, and waits for playback.
 * It checks that the service asked for a free stream URL and loaded its m3u8 playlist. The forward
 * and back buttons are checked through the position broadcast, and the saved progress must become
 * positive. Building a new MainActivity must then send book 2's progress to the server. Destroying
 * the service ends it, so isRunning reads false.
 */
package com.zenvivex.mirelia.ui.player

import android.view.View
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.player.PlayerService
import com.zenvivex.mirelia.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.AppStart

/**
 * Job 13 from the start: the book card's play button opens the player, which starts PlayerService
 * with "player.play"; the service streams the book from the stand-in server and plays it, the
 * player's forward/back buttons move the position, reported by the position broadcast, and the
 * position is saved and sent to the server when the app starts again.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackJobTest {
    @Before
    fun start() {
        AppStart.start()
        // Runs after AppStart, before the player service is built.
        giveAudioDecoder()
    }

    @Test
    fun playFromTheBookCardStreamsAndTheCommandsDriveThePlayer() {
        val server = AppStart.server
        val main = openPlayer(2)
        // Registered before the service starts, so no position change is missed.
        val positions = main.broadcasts("playerPositionChanged")
        val service = Robolectric.buildService(PlayerService::class.java, main.startedService("player.play")).create().startCommand(0, 1)
        // a book in its free period streams the "free" type
        waitFor("playing") { PlayerService.isPlaying() }
        // Book 2 is in its free period, so the URL request uses the free type.
        assertTrue(server.requests.any { it.path == "/client-api/requestUrl/stream/2/free/get" })
        assertTrue(server.requests.any { it.path == "/content/stream/2/free/index.m3u8" })

        main.findViewById<View>(R.id.forward_button).performClick()
        // Forward moves 30 s, so any position at or past 30 counts.
        waitFor("position after +30 s") { positions.any { it.getLongExtra("seconds", -1) >= 30 } }
        main.findViewById<View>(R.id.backward_button).performClick()
        // Checks last(), because going back must bring the latest position under 30.
        waitFor("position after -30 s") { positions.last().getLongExtra("seconds", -1) < 30 }

        // Progress is stored locally before any sync.
        waitFor("position saved") { main.booksManager.getPlayProgress(2) > 0 }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The new start sends progress to the multi endpoint, in a body that includes book 2's id.
        waitFor("position synced") { server.requests.any { it.path == "/client-api/settings/progress/multi" && "\"id\":2" in it.body } }
        service.destroy()
        // isRunning must be false once the service is destroyed.
        assertTrue(!PlayerService.isRunning())
    }
}
