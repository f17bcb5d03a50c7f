/*
 * A Robolectric test of User sign-up and logout against a fakeApi. The fake's createNewUser answer
 * is parsed from the mutable created field, so a single test can first fail and then succeed.
 * Every other API call answers null.
 */
package api.model

import analytics.FirebaseAnalyticsHelper
import android.app.Application
import com.google.gson.Gson
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network.NetworkHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testutil.fakeApi
import testutil.waitUntil
import time.Clock

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefUtils = PrefUtils(context, Dispatchers.IO)
    /**
     * Starts as a failed sign-up; the test swaps in a successful reply later.
     */
    private var created = """{"success":false}"""
    private val api = fakeApi { name, _ ->
        when (name) {
            "createNewUser" -> Result.success(Gson().fromJson(created, LoginCredentials::class.java))
            else -> null
        }
    }
    private val clock = Clock.Factory.create()
    private val tracking = TrackingUtils(clock, NetworkHelper(context), prefUtils, api, context)
    private val user = User(context, clock, api, tracking, prefUtils, FirebaseAnalyticsHelper(context, api, tracking))

    @Test
    fun newUserLogsInAndResetLogsOut() = runBlocking {
        assertFalse(user.isLoggedIn)
        // A reply with success false yields code 2 and leaves the user logged out.
        assertEquals(2, user.requestNewUser("test", null))
        assertFalse(user.isLoggedIn)

        // The reply's token, merchant_id and site_account are expected to appear as accessToken,
        // merchantId and needsPurchaseSync.
        created = """{"success":true,"token":"tok","merchant_id":"m1","site_account":true}"""
        assertEquals(0, user.requestNewUser("test", null))
        assertTrue(user.isLoggedIn)
        assertEquals("tok", user.accessToken)
        assertEquals("m1", user.merchantId)
        assertTrue(user.needsPurchaseSync)
        // loggedInStateFlow may update after requestNewUser returns, so the test waits up to three
        // seconds for it.
        waitUntil(3000) { user.loggedInStateFlow.value }
        assertTrue(user.loggedInStateFlow.value)

        // Reset must clear everything the sign-up set, including the state flow, which is again
        // awaited.
        user.reset(false, "logout")
        assertFalse(user.isLoggedIn)
        assertNull(user.merchantId)
        assertFalse(user.needsPurchaseSync)
        waitUntil(3000) { !user.loggedInStateFlow.value }
        assertFalse(user.loggedInStateFlow.value)
    }
}
