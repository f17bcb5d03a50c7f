/*
 * Exercises the purchase flows from a MainActivity built before each test. Tests open screens with
 * openRoute or openProfile and tap views found either in the activity or in the latest dialog.
 * They then wait on dialog texts, toasts, local broadcasts and the server's recorded requests. The
 * first test follows the trial dialog into billing, which fails to connect, and checks the
 * broadcasts and that the user stays unlocked. The second logs in with a site token to get the
 * server's promo offer, rejects it, and checks that a new activity no longer offers it. The third
 * passes a Purchase straight to onPurchasesUpdated, first logged out and then as a new user the
 * server marks as subscribed.
 */
package com.zenvivex.mirelia.ui.dialogs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.AppStart
import testutil.shown
import testutil.texts
import testutil.waitUntil

/**
 * Job 18 from the start: the purchase dialogs as the app opens them, the billing flow (which never
 * connects here, so the user stays unpaid), the server's promo offer, and purchase sync.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseJobTest {
    /**
     * A getter, so every read sees the server that AppStart.start set up for this test.
     */
    private val server get() = AppStart.server
    /**
     * Assigned in start before each test. Reading it earlier throws.
     */
    private lateinit var activity: MainActivity

    /**
     * The activity is built only after AppStart.start, so it starts against this test's server.
     */
    @Before
    fun start() {
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("Uncaught in ${t.name}: $e") }
        AppStart.start()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Waits up to 30 s. On timeout, check throws with the visible views, the front dialog's texts
     * and the request paths, which is what a failing run prints.
     */
    private fun waitFor(what: String, condition: () -> Boolean) =
        check(waitUntil(30_000, condition)) { "no $what; shown ${shown(activity)} ${dialogTexts()}; server got ${server.requests.map { it.path }}" }

    /** The texts of the dialog in front (a dialog has its own window). */
    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) }.orEmpty()

    private fun tap(id: Int) {
        // Looks in the activity first and then in the latest dialog, because a dialog's views live
        // in their own window, not the activity's.
        fun view() = activity.findViewById<View>(id) ?: ShadowDialog.getLatestDialog()?.findViewById<View>(id)
        // Waits until the view is shown rather than merely present: isShown needs the view and all
        // its ancestors visible and attached.
        waitFor("view $id") { view()?.isShown == true }
        // The view is looked up again after the wait, since it may have been inflated during it.
        view()!!.performClick()
    }

    @Test
    fun playButtonOpensTheTrialWhoseBuyEndsWithBillingUnavailable() {
        // Collects action names, in order, from the receiver registered below.
        val broadcasts = mutableListOf<String>()
        // Registered before any tap, so the start broadcast cannot be missed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts += intent.action!! }
        }, IntentFilter().apply { addAction("purchase_started"); addAction("purchase_cancelled") })
        // book 1 is neither bought nor free: the play button offers the trial
        activity.openRoute("book/1")
        // tap waits for the play button to be shown before clicking.
        tap(R.id.floating_play_button)
        // The trial dialog is recognised by its string appearing among the dialog's texts.
        waitFor("trial dialog") { activity.getString(R.string.try_7_days_free) in dialogTexts() }

        // Buy: the month plan (the server's plan list, loaded at start), a user made for the purchase,
        // then billing fails and the user stays unpaid.
        tap(R.id.purchase_button)
        // The billing failure toast marks the end of the flow.
        waitFor("billing failure") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.failed_to_connect_to_billing) }
        // The plan picked for the purchase is sub_month, taken from the server's plan list.
        assertEquals("sub_month", activity.inAppHelper.findActiveSubscription()?.productId)
        // There must be exactly one start followed by one cancel, in that order.
        assertEquals(listOf("purchase_started", "purchase_cancelled"), broadcasts)
        // Logged in, because a user was made for the purchase.
        assertTrue(activity.user.isLoggedIn)
        // Not locked, since payment never went through. The third test shows a locked user is a
        // paid one.
        assertFalse(activity.user.isLocked)
    }

    private fun logInOnTheSite(token: String) {
        // Registers the token with the server before the app's route sends it.
        server.addExternalToken(token)
        activity.openRoute("siteToken/$token")
        // Login completes asynchronously, so the helper waits for isLoggedIn.
        waitFor("login") { activity.user.isLoggedIn }
    }

    @Test
    fun promoOfferFromTheServerShowsOnceAndItsRejectionIsRemembered() {
        logInOnTheSite("site-promo")
        // Offers arrive after login. Both null and empty mean they have not arrived yet.
        waitFor("offers") { !activity.promoManager.getVisibleOffers().isNullOrEmpty() }
        activity.openProfile()
        tap(R.id.buy_promo_subs_button_layout)
        // The promo dialog is matched by the offer's two prices filled into offer_terms.
        waitFor("promo dialog") { activity.getString(R.string.offer_terms, "0.99", "4.99") in dialogTexts() }
        tap(R.id.reject_promo_button)

        // Shown counts as the day's one promo; rejected, the next start offers it no more.
        assertFalse(activity.promoManager.shouldShowPromo())
        // A new activity stands for the next app start, which reads the stored rejection.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        again.openProfile()
        // Waits for the status label, so the profile is built before the promo button is checked.
        waitFor("profile") { again.findViewById<View>(R.id.subs_status_label)?.isShown == true }
        assertFalse(again.findViewById<View>(R.id.buy_promo_subs_button_layout).isShown)
        // Expects an empty list, not null: the offers are loaded, but the rejected one is no
        // longer visible.
        assertEquals(emptyList<Any>(), again.promoManager.getVisibleOffers())
    }

    @Test
    fun purchaseUpdateIsSyncedAndTheServerDecides() {
        val receipt = Purchase("""{"productId":"sub_month","purchaseToken":"receipt-1","purchaseState":1}""", "signature-1")
        // An OK result, so the update is handled as a purchase rather than an error.
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // Matches by path suffix, so any prefix on the server's paths still counts.
        fun requests(path: String) = server.requests.filter { it.path.endsWith(path) }

        // Logged out: the receipt is offered as a login, which the server refuses.
        activity.inAppHelper.onPurchasesUpdated(ok, mutableListOf(receipt))
        // While logged out, the receipt goes to the in-app login endpoint.
        waitFor("receipt login") { requests("/auth/playInAppLogin").isNotEmpty() }
        // The server refused that login, so the user stays logged out.
        assertFalse(activity.user.isLoggedIn)

        // Logged in, with a subscription the server holds: the synced receipt makes the user paid.
        assertEquals(0, runBlocking { activity.user.requestNewUser("test", null) })
        // The expiry is one day ahead, since 86_400_000 ms is 24 hours.
        server.setSubscription(activity.user.accessToken!!, true, System.currentTimeMillis() + 86_400_000, "sub_month")
        activity.inAppHelper.onPurchasesUpdated(ok, mutableListOf(receipt))
        // Both must hold: the receipt token appears in a sync body, and the user is locked after
        // the server's answer.
        waitFor("sync") { requests("/inapp/sync/play").any { "receipt-1" in it.body } && activity.user.isLocked }
    }
}
