/*
 * Drives AdsManager and AdController under Robolectric with a clock the tests move by hand and a
 * proxy ApiInterface. The tests cover the free listening time (first-run grant, consumption, daily
 * top-up, and the notification and alarm at zero), the on-disk cache of ad records that could not
 * be sent, and the ad provider chosen for each country code. Every time-based object reads the
 * mutable now field, so adding to it moves time for all of them at once. An AdsManager is only
 * returned after its startup write to ParamsDataStore has been seen.
 */
package com.zenvivex.mirelia.infrastructure.ads

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import analytics.FirebaseAnalyticsHelper
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.model.BaseResponse
import api.model.User
import app.bookmarks.ParamsDataStore
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.gson.Gson
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector.AdProvider
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.PromoManager
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mybooks.CurrentBookHelper
import network.NetworkHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import time.Clock
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import testutil.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The starting time in milliseconds; tests advance it by adding to it, and every object built
     * with clock sees the change on its next read.
     */
    private var now = 1_700_000_000_000L
    private val clock = object : Clock {
        override fun currentTimeMillis(): Long = now
    }

    // The API: ad records are taken while it is up; every other call fails. A suspend function
    // hands its Result back unboxed (under a mangled name), so the proxy returns the inner value.
    private var apiUp = true
    private val sent = mutableListOf<AdsManager.AdRecord>()
    /**
     * A sendAdRecord call is recorded in sent and answered with success only while apiUp is true.
     * Every other method, and sendAdRecord while apiUp is false, gets a failure carrying an
     * IOException.
     */
    private val api = Proxy.newProxyInstance(ApiInterface::class.java.classLoader, arrayOf(ApiInterface::class.java)) { _, method, args ->
        if (method.name.startsWith("sendAdRecord") && apiUp) {
            sent.add(args[0] as AdsManager.AdRecord)
            unboxed(Result.success(Gson().fromJson("{\"success\":true}", BaseResponse::class.java)))
        } else {
            unboxed(Result.failure<Any>(IOException("offline")))
        }
    } as ApiInterface

    /**
     * Reads the private value field of kotlin.Result by reflection. For a success this is the
     * response itself; for a failure it is the wrapper Result keeps around the exception.
     */
    private fun unboxed(result: Any): Any? =
        Result::class.java.getDeclaredField("value").apply { isAccessible = true }.get(result)

    private val prefUtils = PrefUtils(context, Dispatchers.IO)
    private val trackingUtils = TrackingUtils(clock, NetworkHelper(context), prefUtils, api, context)
    private val analytics = FirebaseAnalyticsHelper(context, api, trackingUtils)
    private val user = User(context, clock, api, trackingUtils, prefUtils, analytics)
    private val params = ParamsDataStore("ads_test", context)

    /**
     * Builds the collaborators in the order their constructors need them: PromoManager, then
     * PurchaseDialogsHelper with a FakeReviewManager, then AdsManager.
     */
    private fun newAdsManager(): AdsManager {
        val promoManager = PromoManager(params, user, api, clock, trackingUtils)
        val dialogs = PurchaseDialogsHelper(context, promoManager, clock, prefUtils, trackingUtils, FakeReviewManager(context))
        val ads = AdsManager(
            AdProviderSelector(), params, prefUtils, trackingUtils, dialogs, user, CurrentBookHelper(), api,
            FirebaseHelper(prefUtils, trackingUtils, analytics, clock), context, clock,
        )
        // The int key ftl is not yet written when the AdsManager constructor returns. Waiting for
        // it keeps the tests from reading free time before the first-run grant is stored.
        assertTrue("timed out", waitUntil { runBlocking { params.containsKey(intPreferencesKey("ftl")) } })
        return ads
    }


    /**
     * Cached ad records are files in filesDir whose names start with ads_cache; each unsent record
     * below adds one such file.
     */
    private fun cacheFiles() = context.filesDir.listFiles().orEmpty().filter { it.name.startsWith("ads_cache") }

    @Test
    fun freeTimeIsGrantedConsumedToppedUpAtTheDayBoundaryAndPromptedAtZero() {
        val ads = newAdsManager()
        // Counts the broadcasts on action fsc; each change of free time in this test raises the
        // count by one, to 1 and then 2.
        var changes = 0
        LocalBroadcastManager.getInstance(context).registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(c: Context, i: Intent) {
                    changes++
                }
            },
            IntentFilter("fsc"),
        )

        // first run: 15 minutes; a new day only raises time to the daily allowance (10 min), never lowers it
        assertEquals(15 * 60, ads.freeSecondsLeft())
        now += TimeUnit.DAYS.toMillis(1) + 1
        // The first-run grant is 900 s, which is above the 600 s daily allowance, so crossing the
        // day boundary leaves it at 900.
        assertEquals(15 * 60, ads.freeSecondsLeft())

        // The return value is the time left: 900 − 100 = 800. The stored value and the broadcast
        // can arrive later, which is why the next line polls.
        assertEquals(800, ads.consumeListenedSeconds(100, AdsManager.RewardedAdType.PLAYER))
        assertTrue("timed out", waitUntil { ads.freeSecondsLeft() == 800 && changes == 1 })

        // at zero (clamped) with no activity in front: the prompt is notification 1019 on the ads
        // channel, whose tap carries the ad type as MainActivity reads it; the day-boundary alarm is set
        assertEquals(0, ads.consumeListenedSeconds(1000, AdsManager.RewardedAdType.READER))
        assertTrue("timed out", waitUntil { ads.freeSecondsLeft() == 0 && changes == 2 })
        val notifications = context.getSystemService(NotificationManager::class.java)
        assertNotNull(notifications.getNotificationChannel("ads_channel"))
        val prompt = shadowOf(notifications).getNotification(1019)
        assertEquals("ads_channel", prompt.channelId)
        val tap = shadowOf(prompt.contentIntent).savedIntent
        // The default of -1 makes a missing adsType extra fail the check instead of matching an
        // ordinal.
        assertEquals(AdsManager.RewardedAdType.READER.ordinal, tap.getIntExtra("adsType", -1))
        // A non-null nextScheduledAlarm shows an alarm was set, and its PendingIntent targets
        // FreeTimePushAlarmReceiver.
        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(FreeTimePushAlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component?.className)

        // One more full day past the boundary crossed earlier: starting from 0, the top-up raises
        // free time to 600 s, so hasFreeSeconds becomes true.
        now += TimeUnit.DAYS.toMillis(1)
        assertTrue("timed out", waitUntil { ads.freeSecondsLeft() == 10 * 60 })
        assertTrue(ads.hasFreeSeconds())
    }

    @Test
    fun adRecordsThatCannotBeSentAreCachedAndResentLater() {
        val ads = newAdsManager()
        // not logged in: the record is kept on disk, nothing is sent
        ads.userOpenedAd("banner", "admob", "unit-1")
        assertTrue("timed out", waitUntil { cacheFiles().size == 1 })
        // The second record is made at a later clock time than the first.
        now += 1
        // logged in but the API fails: cached too
        prefUtils.accessToken = "token"
        apiUp = false
        ads.userOpenedAd("banner", "yandex", "unit-2")
        assertTrue("timed out", waitUntil { cacheFiles().size == 2 })
        assertTrue(sent.isEmpty())

        apiUp = true
        // sendCachedRecords is suspending; runBlocking returns only after it finishes, so the
        // checks below see its final result.
        runBlocking { ads.sendCachedRecords() }
        // Both cached records reach the API, whichever way each one failed to send earlier. Each
        // is marked as a click, and no cache file is left afterwards.
        assertEquals(setOf("unit-1", "unit-2"), sent.map { it.adUnitId }.toSet())
        assertTrue(sent.all { it.click })
        assertTrue(cacheFiles().isEmpty())
    }

    @Test
    fun theProviderFollowsTheCountryAndAnAdThatDoesNotFillEndsInLoadFailed() {
        val selector = AdProviderSelector()
        val failed = mutableListOf<AdProvider>()
        // Each provider has a unit id. None of these loads fills, so each one ends in onLoadFailed
        // naming the provider that was tried.
        val controller = AdController(
            selector, AdController.AdFormat.REWARDED, mapOf(AdProvider.ADMOB to "a", AdProvider.YANDEX to "y"), trackingUtils,
        )
        controller.listener = object : AdController.AdListener2 {
            override fun onAdLoaded2(provider: AdProvider) = Unit
            override fun onLoadFailed(provider: AdProvider, errorCode: Int) {
                failed.add(provider)
            }
            override fun onLoadTimeout() = Unit
            override fun onAdShowFailed(provider: AdProvider, error: AdError?) = Unit
            override fun onAdImpression2(provider: AdProvider, id: String?, info: ResponseInfo?) = Unit
            override fun onAdDismissed2(provider: AdProvider, id: String?) = Unit
            override fun onRewarded2(provider: AdProvider, amount: Int) = Unit
        }

        for (country in listOf(null, "ru", "by", "de")) {
            selector.countryCode = country
            controller.load(0, context)
            // Waiting for isLoading to become false finishes each load before the next country is
            // set, so the failures line up one per country: null and de give ADMOB, and ru and by
            // give YANDEX.
            assertTrue("timed out", waitUntil { !controller.isLoading })
        }
        assertEquals(listOf(AdProvider.ADMOB, AdProvider.YANDEX, AdProvider.YANDEX, AdProvider.ADMOB), failed)
    }
}
