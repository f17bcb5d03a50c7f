package com.zenvivex.mirelia.infrastructure.utils

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.zenvivex.mirelia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * Play Billing as the app runs it here: the library never connects, so a purchase ends with the
 * billing failure; only a purchase update fed to the app's own listener reaches the server, and
 * the server's answer alone decides the subscription.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppHelperTest {
    private val env = BillingTestEnv()

    @After
    fun tearDown() = env.stop()

    private fun syncRequests(path: String) = env.server.requests.filter { it.path.endsWith(path) }

    @Test
    fun billingUnavailableEndsThePurchaseAndTheUserStaysUnpaid() {
        env.prefUtils.accessToken = env.server.newUser()
        val helper = InAppHelper(env.user, env.context, env.trackingUtils)
        val broadcasts = mutableListOf<String>()
        LocalBroadcastManager.getInstance(env.context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts += intent.action!!
            }
        }, IntentFilter().apply { addAction("purchase_started"); addAction("purchase_cancelled") })
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()

        helper.buyProduct("com.zenvivex.mirelia.oneyear", BillingClient.ProductType.SUBS, activity, "test", null)

        env.waitUntil { "purchase_cancelled" in broadcasts }
        assertEquals(listOf("purchase_started", "purchase_cancelled"), broadcasts)
        assertEquals(env.context.getString(R.string.failed_to_connect_to_billing), ShadowToast.getTextOfLatestToast())
        assertFalse(env.user.isLocked)
        assertTrue(syncRequests("/inapp/sync/play").isEmpty())
    }

    @Test
    fun updatedPurchasesAreSyncedAndTheServersAnswerSetsTheState() {
        val helper = InAppHelper(env.user, env.context, env.trackingUtils)
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"com.zenvivex.mirelia","productId":"com.zenvivex.mirelia.oneyear","purchaseToken":"token-1","purchaseState":1}""",
            "signature-1",
        )
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // An update that arrives while an earlier sync still runs shares that sync, so the update
        // is fed until it has sent the [count]th request to [path].
        fun feedUntil(path: String, count: Int) = env.waitUntil {
            if (syncRequests(path).size < count) helper.onPurchasesUpdated(ok, mutableListOf(purchase))
            syncRequests(path).size >= count
        }

        // Logged out: the receipt is offered as a login, which this server refuses.
        feedUntil("/auth/playInAppLogin", 1)
        assertTrue(syncRequests("/auth/playInAppLogin").single().body.contains("signature-1"))
        assertFalse(env.user.isLoggedIn)

        // Logged in: the receipt goes to the sync endpoint; the server has granted nothing.
        val token = env.server.newUser()
        env.prefUtils.accessToken = token
        feedUntil("/inapp/sync/play", 1)
        assertTrue(syncRequests("/inapp/sync/play").single().body.contains("token-1"))
        env.waitUntil { syncRequests("/subscription/status").isNotEmpty() }
        assertFalse(env.user.isLocked)

        // Once the server holds the subscription, the same update makes the user paid.
        env.server.setSubscription(token, true, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30), "com.zenvivex.mirelia.oneyear")
        feedUntil("/inapp/sync/play", 2)
        env.waitUntil { env.user.isLocked && env.user.state?.currentSubscriptionProductId != null }
        assertEquals("com.zenvivex.mirelia.oneyear", env.user.state?.currentSubscriptionProductId)
    }
}
