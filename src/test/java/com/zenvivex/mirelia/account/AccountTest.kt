package com.zenvivex.mirelia.account

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.infrastructure.utils.BillingTestEnv
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Account flows of User against the stand-in server: new user, site-token login, status refresh. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountTest {
    private val env = BillingTestEnv()
    private var profileUpdates = 0

    init {
        LocalBroadcastManager.getInstance(env.context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                profileUpdates++
            }
        }, IntentFilter("user.profile_updated"))
    }

    @After
    fun stop() = env.stop()

    @Test
    fun newUserKeepsItsTokenAndTellsTheScreens() {
        assertFalse(env.user.isLoggedIn)
        assertEquals(0, runBlocking { env.user.requestNewUser("test", null) })
        assertTrue(env.user.isLoggedIn)
        assertNotNull(env.prefUtils.accessToken)
        env.waitUntil { profileUpdates > 0 }
        // The kept token is the server's: an authorized call with it succeeds.
        assertEquals(0, runBlocking { env.user.updateRemoteSubscriptionStatus("test") })
        assertFalse(env.user.isLocked)
    }

    @Test
    fun siteTokenLoginAndStatusRefreshChangeTheState() {
        env.server.addExternalToken("site-token-1")
        assertEquals(0, runBlocking { env.user.requestSiteUser("site-token-1", "test") })
        val token = env.user.accessToken!!
        assertTrue(env.prefUtils.isSiteAccount)
        assertFalse(env.user.isLocked)

        // Expired on the server: the user stays without access.
        env.server.setSubscription(token, true, System.currentTimeMillis() - 60_000, "subs.month")
        assertEquals(0, runBlocking { env.user.updateRemoteSubscriptionStatus("test") })
        assertFalse(env.user.isLocked)

        // Active: the end date is kept and the screens are told.
        val end = System.currentTimeMillis() + 86_400_000L
        env.server.setSubscription(token, true, end, "subs.month")
        profileUpdates = 0
        assertEquals(0, runBlocking { env.user.updateRemoteSubscriptionStatus("test") })
        assertTrue(env.user.isLocked)
        assertEquals(end, env.user.expiryDate!!.time)
        env.waitUntil { profileUpdates > 0 }

        // An unknown site token leaves the account as it was.
        assertEquals(2, runBlocking { env.user.requestSiteUser("unknown", "test") })
        assertEquals(token, env.user.accessToken)
    }
}
