package com.zenvivex.mirelia.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.downloads.DownloadManager
import com.zenvivex.mirelia.ui.MainActivity
import kotlinx.coroutines.runBlocking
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

/**
 * Job 15 from the start: a subscriber taps the player's download button; the app starts
 * DownloadManager with "dlmgr.download", which downloads the book from the stand-in server, marks
 * it downloaded (state 2) and re-broadcasts the finish under the book's own action.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadJobTest {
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
    fun theDownloadButtonDownloadsTheBookForASubscriber() {
        val server = AppStart.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var finished: Intent? = null
        LocalBroadcastManager.getInstance(main).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { finished = intent }
        }, IntentFilter(DownloadManager.getDownloadFinishedAction(2)))

        main.openRoute("book/2")
        waitFor("book card") { main.findViewById<View>(R.id.floating_play_button)?.isShown == true }
        main.findViewById<View>(R.id.floating_play_button).performClick()
        waitFor("player") { main.findViewById<View>(R.id.download_button)?.isShown == true }
        // the account the app made on the way gets a subscription from the server
        waitFor("account") { runCatching { server.setSubscription(main.prefUtils.accessToken!!, true, System.currentTimeMillis() + 86_400_000L, "sub") }.isSuccess }
        runBlocking { main.user.updateRemoteSubscriptionStatus("test") }
        assertTrue(main.user.isLocked)
        main.findViewById<View>(R.id.download_button).performClick()
        val app = shadowOf(main.application)
        var intent: Intent? = null
        waitFor("dlmgr.download") { (app.nextStartedService?.also { intent = it })?.action == "dlmgr.download" }
        Robolectric.buildService(DownloadManager::class.java, intent).create().startCommand(0, 1)
        waitFor("download finished") { finished != null }
        assertTrue(finished!!.getBooleanExtra("dlmgr.dlst", false))
        assertEquals(2, main.booksManager.getState(2))
        assertTrue(server.requests.any { it.path.startsWith("/content/download/2/") })
    }
}
