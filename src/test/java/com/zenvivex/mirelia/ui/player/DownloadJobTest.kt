package com.zenvivex.mirelia.ui.player

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.downloads.DownloadManager
import com.zenvivex.mirelia.infrastructure.player.PlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppStart

/**
 * Job 15 from the start: a subscriber taps the player's download button; the app starts
 * DownloadManager with "dlmgr.download", which downloads the book from the stand-in server (an MP3
 * file, or the HLS bundle where the book has one), marks it downloaded (state 2) and re-broadcasts
 * the finish under the book's own action. With the network off, the play button then plays the
 * encrypted file.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadJobTest {
    @Before
    fun start() {
        AppStart.start()
        giveAudioDecoder()
    }

    @Test
    fun theDownloadButtonDownloadsTheBookWhichThenPlaysOffline() {
        val server = AppStart.server
        var main = openPlayer(2)
        main.subscribe()
        assertTrue(main.user.isLocked)
        val connectivity = main.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = shadowOf(connectivity)
        @Suppress("DEPRECATION") val online = connectivity.activeNetworkInfo
        for ((bookId, format) in listOf(2 to "mp3", 1 to "hls_bundle")) {
            // the app started again, with book 1's player
            if (bookId != 2) main = openPlayer(bookId)
            val finished = main.broadcasts(DownloadManager.getDownloadFinishedAction(bookId))
            main.findViewById<View>(R.id.download_button).performClick()
            Robolectric.buildService(DownloadManager::class.java, main.startedService("dlmgr.download")).create().startCommand(0, 1)
            waitFor("book $bookId downloaded") { finished.isNotEmpty() }
            assertTrue("book $bookId not downloaded; server got ${server.requests.map { it.path }}", finished[0].getBooleanExtra("dlmgr.dlst", false))
            assertEquals(2, main.booksManager.getState(bookId))
            assertTrue(server.requests.any { it.path == "/content/download/$bookId/$format" })

            network.setActiveNetworkInfo(null)
            main.findViewById<View>(R.id.play_toggle_button).performClick()
            val player = Robolectric.buildService(PlayerService::class.java, main.startedService("player.play")).create().startCommand(0, 1)
            waitFor("book $bookId playing offline") { PlayerService.isPlaying() }
            assertTrue(server.requests.none { "/stream/$bookId/" in it.path })
            player.destroy()
            network.setActiveNetworkInfo(online)
        }
    }
}
