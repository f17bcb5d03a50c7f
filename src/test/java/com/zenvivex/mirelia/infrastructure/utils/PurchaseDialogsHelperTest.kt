/*
 * Checks which dialog PurchaseDialogsHelper.createPurchaseDialog returns for each PurchaseType and
 * user state. TestClock steps past the one-hour gap between dialogs. The helper and its
 * PromoManager share the env's clock, PrefUtils and TrackingUtils. FakeReviewManager gives the
 * helper a review manager that makes no Play service calls. A null result means no dialog.
 * Requests, shown or refused, affect the gap for the next one, so each test's steps rely on their
 * order.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.app.Application
import app.bookmarks.ParamsDataStore
import com.google.android.play.core.review.testing.FakeReviewManager
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper.PurchaseType
import com.zenvivex.mirelia.ui.dialogs.DownloadDialog
import com.zenvivex.mirelia.ui.dialogs.OneDayDialog
import com.zenvivex.mirelia.ui.dialogs.PromoSubscriptionDialog
import com.zenvivex.mirelia.ui.dialogs.TrialDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** Which purchase dialog each trigger gets, and the one-hour spacing between dialogs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseDialogsHelperTest {
    private val env = BillingTestEnv()
    /**
     * 3 600 000 ms. The tests step by hour + 1 to land just past the hour.
     */
    private val hour = TimeUnit.HOURS.toMillis(1)

    @After
    fun tearDown() = env.stop()

    private fun helper(promo: PromoManager) =
        PurchaseDialogsHelper(env.context, promo, env.clock, env.prefUtils, env.trackingUtils, FakeReviewManager(env.context))

    /**
     * Each call makes a new PromoManager on the same "promo_test" store.
     */
    private fun promo() = PromoManager(ParamsDataStore("promo_test", env.context), env.user, env.api, env.clock, env.trackingUtils)

    @Test
    fun dialogPerTriggerWithAnHourBetweenDialogs() {
        // No user is registered on the server in this test, so no promo offers are loaded.
        val helper = helper(promo())
        val user = env.user

        // Play button: the trial, as a special offer for a user without an id; download: its own.
        val trial = helper.createPurchaseDialog(PurchaseType.PLAY_BUTTON, "Book screen", user) as TrialDialog
        // The first request needs no clock step, since no earlier dialog has to be spaced from.
        assertTrue(trial.specialOffer)
        assertEquals("Book screen", trial.statsSource)
        // Returned right after the trial with no clock step, so the hour gap does not hold back
        // the download dialog.
        assertTrue(helper.createPurchaseDialog(PurchaseType.DOWNLOAD_BUTTON, "Book screen", user) is DownloadDialog)

        // Rewarded ads: nothing before ads are accepted and something was listened this session.
        env.clock.now += hour + 1
        assertNull(helper.createPurchaseDialog(PurchaseType.REWARDED_ADS, "Player", user, preferOneDay = true))
        helper.setAdsAccepted(true)
        helper.addListenedSeconds(10)
        // The refused request above still restarted the hour.
        assertNull(helper.createPurchaseDialog(PurchaseType.REWARDED_ADS, "Player", user, preferOneDay = true))
        env.clock.now += hour + 1
        // preferOneDay picks the one-day offer. The next request, without the flag, gets the
        // trial.
        assertTrue(helper.createPurchaseDialog(PurchaseType.REWARDED_ADS, "Player", user, preferOneDay = true) is OneDayDialog)
        env.clock.now += hour + 1
        assertTrue(helper.createPurchaseDialog(PurchaseType.REWARDED_ADS, "Player", user) is TrialDialog)

        // An hour listened: within the hour nothing, then the trial when no promo is offered.
        assertNull(helper.createPurchaseDialog(PurchaseType.HOUR_LISTENED, "Player", user))
        env.clock.now += hour + 1
        // With no promo loaded here, an hour listened falls back to the trial.
        assertTrue(helper.createPurchaseDialog(PurchaseType.HOUR_LISTENED, "Player", user) is TrialDialog)
    }

    @Test
    fun promoAfterAnHourListenedAndYearlyPromoEveryThirdBookEnd() {
        env.prefUtils.accessToken = env.server.newUser()
        val promo = promo()
        // Loads the offers and finishes a book so the helper has a promo to show.
        runBlocking { promo.loadPromoSubscriptions(); promo.bookCompleted(1).getOrThrow() }
        val helper = helper(promo)

        // 3599 s is one second short of an hour; adding 1 makes 3600.
        env.prefUtils.listenedSeconds = 3599
        assertFalse(helper.hasListenedAnHour())
        helper.addListenedSeconds(1)
        assertTrue(helper.hasListenedAnHour())

        env.clock.now += hour + 1
        // With a promo loaded, an hour listened gives the promo dialog instead of the trial.
        val dialog = helper.createPurchaseDialog(PurchaseType.HOUR_LISTENED, "Player", env.user)
        assertTrue(dialog is PromoSubscriptionDialog)

        // Book ends: the yearly promo on every third one for a user who has not paid.
        val shown = (1..6).map { helper.createPurchaseDialog(PurchaseType.BOOK_ENDED, "Player service", env.user) is PromoSubscriptionDialog }
        assertEquals(listOf(false, false, true, false, false, true), shown)
    }
}
