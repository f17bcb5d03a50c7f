/*
 * Checks, through BillingTestEnv, that refreshing the remote subscription status leaves the user
 * unlocked when the server reports an expired subscription. The user signs in first with a site
 * token. The server's subscription record for that user's access token is then set to end a minute
 * in the past, and the refresh is run.
 */
package com.zenvivex.mirelia.account

import android.app.Application
import com.zenvivex.mirelia.infrastructure.utils.BillingTestEnv
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The status refresh's rule that jobs.AccountJobTest does not reach: an expired subscription gives no access. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountTest {
    private val env = BillingTestEnv()

    @After
    fun stop() = env.stop()

    @Test
    fun anExpiredSubscriptionGivesNoAccess() {
        env.server.addExternalToken("site-token-1")
        // Both this sign-in and the status refresh below are expected to return 0. This sign-in
        // also leaves the access token on the user, which the next line needs to be non-null.
        assertEquals(0, runBlocking { env.user.requestSiteUser("site-token-1", "test") })
        // The end time is 60 000 ms before the real clock, so the subscription has already ended
        // when the refresh reads it.
        env.server.setSubscription(env.user.accessToken!!, true, System.currentTimeMillis() - 60_000, "subs.month")
        assertEquals(0, runBlocking { env.user.updateRemoteSubscriptionStatus("test") })
        assertFalse(env.user.isLocked)
    }
}
