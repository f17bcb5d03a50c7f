package com.zenvivex.mirelia.jobs

import android.view.View
import android.widget.TextView
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.ui.MainActivity
import java.text.DateFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testutil.AppStart
import testutil.assertEventually
import testutil.shown
import testutil.texts

/** Job 19 from the start: the anonymous user and its ad token, site-token login, status refresh. */
@RunWith(RobolectricTestRunner::class)
class AccountJobTest {
    @Before
    fun start() {
        AppStart.start()
    }

    private val server get() = AppStart.server

    @Test
    fun firstFavouriteMakesTheAnonymousUserAndPlayingFetchesItsAdToken() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(activity.user.isLoggedIn)
        activity.openRoute("book/1")
        assertEventually("book card", 20_000) { activity.findViewById<View>(R.id.favorite)?.isShown == true }
        activity.findViewById<View>(R.id.favorite).performClick()
        assertEventually("favourite added", 20_000) { server.requests.any { it.path.endsWith("/playlist/favorites/add/1") } }
        val created = server.requests.indexOfFirst { it.path.endsWith("/auth/createNewUser") }
        assertTrue(created >= 0 && activity.user.isLoggedIn)
        // The stored token is the server's: the favourite was added with it.
        val token = server.requests.last { it.path.endsWith("/playlist/favorites/add/1") }.headers["x-auth-token"]
        assertEquals(activity.user.accessToken, token)

        // Play: the first tap as a user shows the paywall; the next opens the player, which needs an ad token.
        activity.findViewById<View>(R.id.floating_play_button).performClick()
        fun paywall() = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && activity.getString(R.string.try_7_days_free) in texts(it.window!!.decorView) }
        assertEventually("paywall", 20_000) { paywall() != null }
        paywall()!!.dismiss()
        activity.findViewById<View>(R.id.floating_play_button).performClick()
        assertEventually("ad token", 20_000) { activity.user.userId?.startsWith("ad-") == true }
        assertEquals(1, server.requests.count { it.path.endsWith("/auth/createNewUser") })
    }

    @Test
    fun siteTokenLogsInAsTheServerSaysAndResumeRefreshesTheSubscription() {
        server.addExternalToken("site-19")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        activity.openRoute("siteToken/site-19")
        assertEventually("site login", 20_000) { activity.user.isLoggedIn && activity.prefUtils.isSiteAccount }
        // Tracking knows the user by the merchant id, not by the login token.
        assertEventually("tracking user", 20_000) { activity.user.merchantId != null && activity.trackingUtils.userId == activity.user.merchantId }
        val token = activity.user.accessToken!!
        activity.openProfile()
        fun label() = activity.findViewById<TextView>(R.id.subs_status_label)?.text?.toString()
        assertEventually("profile", 20_000) { label() == activity.getString(R.string.subscribe_short) }
        val merchant = activity.getString(R.string.merchant_id_format, activity.user.merchantId)
        assertTrue(merchant, merchant in shown(activity) && activity.user.merchantId!!.matches(Regex("m\\d+")))

        // The server grants a subscription; coming back to the app picks it up and the profile shows its end.
        val end = System.currentTimeMillis() + 3 * 86_400_000L
        server.setSubscription(token, true, end, "sub_month")
        controller.pause().resume()
        assertEventually("subscription", 20_000) { label() == activity.getString(R.string.subs_expiration_format, DateFormat.getDateInstance().format(end)) }
        assertTrue(server.requests.any { it.path.endsWith("/subscription/status") && it.query["source"] == "app_resume" })

        // A token the server does not know leaves the account as it was.
        activity.openRoute("siteToken/unknown")
        assertEventually("refused", 20_000) { server.requests.count { it.path.endsWith("/auth/externalToken") } == 2 }
        assertEquals(token, activity.user.accessToken)
    }
}
