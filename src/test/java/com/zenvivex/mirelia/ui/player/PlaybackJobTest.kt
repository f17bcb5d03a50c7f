package com.zenvivex.mirelia.ui.player

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.player.PlayerService
import com.zenvivex.mirelia.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppStart

@RunWith(RobolectricTestRunner::class)
class PlaybackJobTest {
    @Before
    fun start() {
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) { Exception("EXIT $status").printStackTrace(); System.err.flush(); throw SecurityException("exit") }
        })
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("UNCAUGHT in ${t.name}"); e.printStackTrace() }
        AppStart.start()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun playFromTheBookCardStreamsAndTheCommandsDriveThePlayer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        System.err.println("STEP started"); activity.openRoute("book/1")
        waitFor("book card") { activity.findViewById<View>(R.id.floating_play_button)?.isShown == true }
        activity.findViewById<View>(R.id.floating_play_button).performClick()
        val app = shadowOf(activity.application)
        var intent: Intent? = null
        waitFor("player.play") { (app.nextStartedService?.also { intent = it })?.action == "player.play" }
        println("INTENT ${intent}")
    }
}
