/*
 * Two app-level checks against the server from AppStart. The first covers login by code: the
 * profile tab shows a code, the app polls challengeAuth info for it, the server confirms it, and
 * the app trades it for a site account and stops polling. The second starts the app with push
 * switched off and checks the setting is sent exactly once. runUntil moves the main looper 500 ms
 * per round, so the app's delays between polls pass quickly.
 */
package com.zenvivex.mirelia.ui.profile

import android.os.Looper
import android.widget.TextView
import com.zenvivex.mirelia.MireliaApplication
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.ui.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.AppStart
import testutil.waitUntil

/** Profile tab -> login by code, through the app's own graph, confirmed by the site (the server). */
@RunWith(RobolectricTestRunner::class)
class ProfileLoginTest {
    /** Lets the main looper's clock run (the poll waits between requests) until [done]. */
    private fun runUntil(done: () -> Boolean) =
        assertTrue("timed out", waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); done() })

    @Test
    fun codeConfirmedOnTheSiteLogsTheUserInAndThePollEnds() {
        val server = AppStart.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.openProfile()
        // The label exists only once the profile screen has been built. For a user without a
        // subscription it reads subscribe_short.
        runUntil { activity.findViewById<TextView>(R.id.subs_status_label) != null }
        assertEquals(activity.getString(R.string.subscribe_short), activity.findViewById<TextView>(R.id.subs_status_label).text)

        activity.findViewById<android.view.View>(R.id.login_challenge_button_layout).performClick()
        // Stays empty until the code label shows text; the first non-empty text is taken as the
        // code.
        var code = ""
        runUntil {
            code = activity.findViewById<TextView>(R.id.code_label)?.text?.toString().orEmpty()
            code.isNotEmpty()
        }
        // Counts only the poll requests for this code, and the count is recomputed on each call.
        fun polls() = server.requests.count { it.path.endsWith("/challengeAuth/info/$code") }
        runUntil { polls() >= 1 }

        // After this, the server's answer to the next poll is what lets the app log in.
        server.confirmChallenge(code)
        runUntil { activity.user.isLoggedIn && activity.prefUtils.isSiteAccount }
        // The token sent is "site-" plus the code, cut from the form body between "externalToken="
        // and the next "&".
        assertEquals("site-$code", server.requests.last { it.path.endsWith("/auth/externalToken") }.body.substringAfter("externalToken=").substringBefore("&"))
        val count = polls()
        // 30 s of looper time plus 200 ms of real time for any request still in flight. An
        // unchanged count then shows polling ended with the login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        Thread.sleep(200)
        assertEquals(count, polls())
    }

    @Test
    fun pushSwitchedOffOnTheDeviceIsSentToTheServerAtStart() {
        val server = AppStart.start()
        val app = RuntimeEnvironment.getApplication() as MireliaApplication
        // newUser gives a token the server knows, so the app starts with an account.
        // isTutorialShown is set so the tutorial is not shown first.
        app.prefUtils.accessToken = server.newUser()
        app.prefUtils.isTutorialShown = true
        app.prefUtils.isReceivePush = false
        Robolectric.buildActivity(MainActivity::class.java).setup()
        fun sent() = server.requests.filter { it.method == "POST" && it.path.endsWith("/settings") }
        runUntil { sent().isNotEmpty() }
        // single() fails if the settings were posted more than once. The body is used as the
        // assertion message, so a failure shows what was sent.
        assertTrue(sent().single().body, sent().single().body.contains("\"push_notifications_enabled\":false"))
        // Sending the setting leaves the local preference as it was.
        assertFalse(app.prefUtils.isReceivePush)
    }
}
