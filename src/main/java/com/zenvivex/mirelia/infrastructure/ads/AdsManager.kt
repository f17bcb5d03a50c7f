/*
 * Coordinates interstitial and rewarded video ads, the daily allowance of free listening seconds,
 * and the upload of one record per ad. Callers register one set of callbacks per slot through
 * showInterstitial or requestRewardedAd. Six AdController instances load and show ads and report
 * back to three listener objects, which update day counters in ParamsDataStore, report tracking
 * events, notify the waiting caller and preload the next ad. All listeners share pendingAdRecord
 * and lastAdDate: an impression creates the record, and a close or click completes it and hands it
 * to uploadAdTrack, which sends it or caches it to a file for sendCachedRecords.
 */
package com.zenvivex.mirelia.infrastructure.ads

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import mybooks.CurrentBookHelper
import com.zenvivex.mirelia.MireliaApplication
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector.AdProvider
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.player.PlayerService
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.infrastructure.utils.pendingIntentFlags
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.ui.dialogs.WatchAdsOverlayDialog
import com.facebook.FacebookSdk
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.ResponseInfo
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.my.target.common.MyTargetPrivacy
import com.yandex.mobile.ads.common.MobileAds as YandexMobileAds
import app.bookmarks.ParamsDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import api.model.User
import time.Clock
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Construction creates the notification channel, seeds missing stored values in a coroutine and
 * builds every AdController, so controller methods work right after construction. The Google and
 * Yandex SDKs are started only by initAds.
 */
class AdsManager(
    adsProvidersManager: AdProviderSelector,
    private val params: ParamsDataStore,
    internal val prefUtils: PrefUtils,
    internal val trackingUtils: TrackingUtils,
    private val purchaseDialogsHelper: PurchaseDialogsHelper,
    private val user: User,
    private val currentBookHelper: CurrentBookHelper,
    private val apiInterface: ApiInterface,
    private val firebaseHelper: FirebaseHelper,
    internal val appContext: Context,
    internal val clock: Clock,
) {
    companion object {
        /**
         * Written to the ftl key only when that key is absent at construction: 15 × 60 = 900
         * seconds.
         */
        private const val DEFAULT_FREE_SECONDS = 15 * 60 // 15 min
        /**
         * Only its emptiness is checked in the shown code: an empty value turns the channel promo
         * off in isYoutubeChannelPromoted.
         */
        private const val YOUTUBE_CHANNEL_URL = "https://www.youtube.com/@examplechannel"
        /**
         * Compared against the day number that getAdsCounter derives for the channel promo keys.
         */
        private val DAYS_TO_SHOW_PROMO = listOf(1, 2, 3, 7, 14)

        /**
         * When analytics are disabled, the request carries an AdMob adapter extras bundle with npa
         * set to 1, the adapter's flag for non-personalized ads. It lives in the companion, so it
         * can be called without an instance.
         */
        fun buildAdRequest(trackingUtils: TrackingUtils): AdRequest =
            AdRequest
                .Builder()
                .also {
                    if (!trackingUtils.analyticsEnabled) {
                        val bundle = Bundle().apply { putString("npa", "1") }
                        it.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
                    }
                }.build()

        var sharedCounter = 0
    }

    /**
     * Selects the rewarded controller: PLAYER maps to mPlayerRewardedWrapper and READER to
     * mReaderRewardedWrapper. The ordinal is also put into the notification intent as adsType.
     */
    enum class RewardedAdType {
        PLAYER,
        READER,
    }

    /**
     * PLAYER_FAB pairs mFabInterstitialWrapper with fabInterstitialCallbacks, and APP_SCREEN pairs
     * mAppInterstitialWrapper with appInterstitialCallbacks.
     */
    enum class AdPlacement {
        PLAYER_FAB,
        APP_SCREEN,
    }

    /**
     * Null when no rewarded request is in progress, which makes the rewarded listener's timeout
     * and load handlers do nothing.
     */
    private var rewardedType: RewardedAdType? = null

    /**
     * Compared with the remote opening limit in shouldShowAd, which resets it to 0 once the limit
     * is exceeded. It is public and is never incremented inside this class.
     */
    var showCount = 0
    /**
     * Set only through setLastAdShownTime. It starts at 0, so shouldShowAd's time check passes
     * until a real timestamp is stored.
     */
    private var lastAdShown = 0L
    /**
     * Flips only inside Google's initialization callback, so it can still be false for a while
     * after initAds returns.
     */
    private var sdkInitialized = false

    /**
     * Record of the ad currently on screen, shared by all listeners. uploadAdTrack clears it after
     * sending or caching.
     */
    private var pendingAdRecord: AdRecord? = null
    /**
     * Impression time that userClosedAd turns into the record's duration. It is cleared together
     * with pendingAdRecord.
     */
    private var lastAdDate: Date? = null

    /**
     * True when the user was locked at initAds or during an earlier consumeListenedSeconds call.
     * The first unlocked call then refreshes the subscription instead of consuming time.
     */
    private var wasEnabled = false

    /**
     * Single slot for the caller waiting on a rewarded ad. A new request replaces it, and the
     * dismiss handlers clear it after onRewardFinished.
     */
    private var rewardedListener: RewardedCallbacks? = null
    /**
     * The shared interstitial listener checks the app slot before the FAB slot, so when both are
     * set, events go to the app-screen caller.
     */
    private var appInterstitialCallbacks: AdCallbacks? = null
    private var fabInterstitialCallbacks: AdCallbacks? = null

    /**
     * Reward amount from the latest onRewarded2. Dismissal reads it and resets it to 0 to decide
     * whether free time is granted.
     */
    private var rewardedCount = 0
    /**
     * Drives the custom rewarded fallback cycle in showRewardedAd. The custom listener reads it in
     * canShowAd and getRewardAmount.
     */
    private var retryCount = 0
    /**
     * Created lazily by getAlarmIntent and reused, so set and cancel address the same broadcast.
     */
    private var alarmIntent: PendingIntent? = null

    /**
     * Default-dispatcher scope for DataStore writes and uploads. Several methods also block on its
     * context with runBlocking to read stored values synchronously.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    internal val dataStore get() = params

    /**
     * Listener of both app screen and player FAB interstitials
     */
    private val appInterstitialListener =
        object : AdController.AdListener2 {
            // Serves both interstitial controllers and tells them apart only by which callback
            // slot is set. A timeout gives up only when nothing has been impressed: the controller
            // is destroyed and the waiting caller gets false.
            override fun onLoadTimeout() {
                if (appInterstitialCallbacks != null) {
                    if (!mAppInterstitialWrapper.isImpressed) {
                        mAppInterstitialWrapper.destroy()
                        appInterstitialCallbacks?.onAdFinished(false)
                        appInterstitialCallbacks = null
                    }
                } else if (fabInterstitialCallbacks != null) {
                    if (!mFabInterstitialWrapper.isImpressed) {
                        mFabInterstitialWrapper.destroy()
                        fabInterstitialCallbacks?.onAdFinished(false)
                        fabInterstitialCallbacks = null
                    }
                }
            }

            // A load failure ends the wait for whichever slot is set, without destroying the
            // controller.
            override fun onLoadFailed(provider: AdProvider, errorCode: Int) {
                if (appInterstitialCallbacks != null) {
                    appInterstitialCallbacks?.onAdFinished(false)
                    appInterstitialCallbacks = null
                } else if (fabInterstitialCallbacks != null) {
                    fabInterstitialCallbacks?.onAdFinished(false)
                    fabInterstitialCallbacks = null
                }
            }

            override fun onRewarded2(provider: AdProvider, amount: Int) = Unit

            // Picks one of three counter sets. An app-start caller and a FAB caller each increment
            // their own view count. Any other case, including an app-screen caller that is not an
            // app start, goes through interstitialTiming with the in-app keys. getAdsCounter
            // returns the stored count plus one, which equals the value the increment then writes.
            override fun onAdImpression2(provider: AdProvider, unitId: String?, responseInfo: ResponseInfo?) {
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("ads_opened"))

                if (appInterstitialCallbacks?.isAppStart() == true) {
                    val counter = getAdsCounter("iat", " iappvc", " iappdc", null)
                    scope.launch {
                        params.putInt(" iappvc", params.getInt(" iappvc") + 1)
                    }
                    trackingUtils.reportAdEvent(provider.toTrackingProvider(), "Interstitial on app start shown", counter.day, counter.counter)
                    trackingUtils.reportAdmobInterstitialShow("app_start")
                } else if (fabInterstitialCallbacks != null) {
                    val counter = getAdsCounter("pfat", " pfavc", " pfadc", null)
                    scope.launch {
                        params.putInt(" pfavc", params.getInt(" pfavc") + 1)
                    }
                    trackingUtils.reportAdEvent(provider.toTrackingProvider(), "Interstitial for player FAB shown", counter.day, counter.counter)
                    trackingUtils.reportAdmobInterstitialShow("player_fab")
                } else {
                    val counter = getAdsCounter("iat", " iavc", " iadc", "iatc")
                    scope.launch {
                        interstitialTiming(counter)
                    }
                    trackingUtils.reportAdEvent(provider.toTrackingProvider(), "Interstitial shown", counter.day, counter.counter)
                    trackingUtils.reportAdmobInterstitialShow("in_app")
                }
                lastAdDate = Date()

                // Starts the record that userClosedAd or userOpenedAd later completes. CUSTOM is
                // recorded as mirelia.
                pendingAdRecord = AdRecord().apply {
                    this.provider = when (provider) {
                        AdProvider.ADMOB -> "admob"
                        AdProvider.YANDEX -> "yandex"
                        AdProvider.CUSTOM -> "mirelia"
                    }
                    adType = "interstitial"
                    adUnitId = unitId
                    responseId = responseInfo?.responseId
                    mediationAdapter = responseInfo?.mediationAdapterClassName
                }

                // The caller is only notified here. It stays registered until dismissal or
                // failure.
                if (appInterstitialCallbacks != null) {
                    appInterstitialCallbacks?.onInterstitialShown()
                } else if (fabInterstitialCallbacks != null) {
                    fabInterstitialCallbacks?.onInterstitialShown()
                }
            }

            override fun onAdDismissed2(provider: AdProvider, unitId: String?) {
                var resumePlayback = false
                // For a delayed caller, playback resumes only while free seconds remain.
                // runBlocking makes that value available before userClosedAd runs.
                if (appInterstitialCallbacks?.isDelayed() == true) {
                    runBlocking(scope.coroutineContext) {
                        resumePlayback = params.getInt("ftl") > 0
                    }
                }

                userClosedAd(
                    "interstitial",
                    provider,
                    true,
                    resumePlayback,
                    unitId,
                )

                // After the caller is finished, the slot of the closed ad is preloaded with
                // isChoice false, so loadCounterPart only loads. With no caller registered, the
                // app-screen slot is preloaded.
                var hasPlayerFabListener = true
                if (appInterstitialCallbacks != null) {
                    appInterstitialCallbacks?.onAdFinished(true)
                    appInterstitialCallbacks = null
                    hasPlayerFabListener = false
                } else if (fabInterstitialCallbacks != null) {
                    fabInterstitialCallbacks?.onAdFinished(true)
                    fabInterstitialCallbacks = null
                } else {
                    hasPlayerFabListener = false
                }

                loadCounterPart(
                    if (hasPlayerFabListener) AdPlacement.PLAYER_FAB else AdPlacement.APP_SCREEN,
                    false,
                )
            }

            // A show failure ends the wait the same way a load failure does.
            override fun onAdShowFailed(provider: AdProvider, error: AdError?) {
                if (appInterstitialCallbacks != null) {
                    appInterstitialCallbacks?.onAdFinished(false)
                    appInterstitialCallbacks = null
                } else if (fabInterstitialCallbacks != null) {
                    fabInterstitialCallbacks?.onAdFinished(false)
                    fabInterstitialCallbacks = null
                }
            }

            // A load that completes while a caller waits is shown at once if an activity is in
            // front and no other ad is showing. Without an activity the wait ends as failed. If
            // another ad is showing, nothing happens and the caller keeps waiting.
            override fun onAdLoaded2(provider: AdProvider) {
                val activity = MireliaApplication.getCurrentActivity()

                if (appInterstitialCallbacks != null) {
                    if (activity != null) {
                        if (!isShowingAd()) mAppInterstitialWrapper.show2(activity)
                    } else {
                        appInterstitialCallbacks?.onAdFinished(false)
                        appInterstitialCallbacks = null
                    }
                } else if (fabInterstitialCallbacks != null) {
                    if (activity != null) {
                        if (!isShowingAd()) mFabInterstitialWrapper.show2(activity)
                    } else {
                        fabInterstitialCallbacks?.onAdFinished(false)
                        fabInterstitialCallbacks = null
                    }
                }
            }
        }

    /**
     * Listener of both player and reader rewarded ads
     */
    private val playerRewardedListener =
        object : AdController.AdListener2 {
            // Serves both rewarded controllers and picks between them through rewardedType. On
            // timeout, if nothing has been impressed and a caller waits, showRewardedAd is retried
            // with isWillingToSpend false, so a video still loading no longer holds back the
            // custom fallback.
            override fun onLoadTimeout() {
                rewardedType?.let {
                    val isImpressed =
                        when (it) {
                            RewardedAdType.PLAYER -> mPlayerRewardedWrapper.isImpressed
                            RewardedAdType.READER -> mReaderRewardedWrapper.isImpressed
                        }

                    if (!isImpressed && rewardedListener != null) {
                        showRewardedAd(it, false)
                    }
                }
            }

            // Falls back only when the caller reports it is ready.
            override fun onLoadFailed(provider: AdProvider, errorCode: Int) {
                if (rewardedListener?.isReady() == true) {
                    rewardedType?.let { showRewardedAd(it, false) }
                }
            }

            // Stores the amount for the dismissal handler, and reports only positive amounts.
            override fun onRewarded2(provider: AdProvider, amount: Int) {
                rewardedCount = amount

                if (rewardedCount > 0) {
                    val eventSource = when (provider) {
                        AdProvider.ADMOB -> "admob"
                        AdProvider.YANDEX -> "yandex"
                        AdProvider.CUSTOM -> "custom"
                    }
                    trackingUtils.reportAdmobRewardedReward(eventSource)
                }
            }

            // Besides tracking, the impression removes the watch-ads notification and starts the
            // pending record. The counter is only read here; this handler writes no count.
            override fun onAdImpression2(provider: AdProvider, unitId: String?, responseInfo: ResponseInfo?) {
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("ads_opened"))
                cancelAdNotification()
                lastAdDate = Date()

                pendingAdRecord = AdRecord().apply {
                    this.provider = when (provider) {
                        AdProvider.ADMOB -> "admob"
                        AdProvider.YANDEX -> "yandex"
                        AdProvider.CUSTOM -> "mirelia"
                    }
                    adType = "rewarded"
                    adUnitId = unitId
                    responseId = responseInfo?.responseId
                    mediationAdapter = responseInfo?.mediationAdapterClassName
                }

                val counter = getAdsCounter("rat", " ravc", " radc", " ratc")

                trackingUtils.reportAdEvent(provider.toTrackingProvider(), "Rewarded video shown", counter.day, counter.counter)
                trackingUtils.reportAdmobRewardedShow("admob")
            }

            override fun onAdDismissed2(provider: AdProvider, unitId: String?) {
                // Read and reset before anything else, so the next ad starts from zero.
                val isRewarded = rewardedCount > 0
                rewardedCount = 0

                val counter = getAdsCounter("rat", " ravc", " radc", " ratc")

                scope.launch {
                    rewardedDismiss(counter)
                }

                trackingUtils.reportAdEvent(
                    provider.toTrackingProvider(),
                    String.format(Locale.US, "Rewarded video finished %s reward", if (isRewarded) "with" else "without"),
                    counter.day,
                    counter.counter,
                )
                // rewardCount is the stored click count plus one. For example, a stored 9 gives
                // 10, a multiple of 5, so it is reported, but only when this view earned a reward.
                if (isRewarded && counter.rewardCount > 0 && counter.rewardCount % 5 == 0L) {
                    trackingUtils.reportAdmobRewardedRewardAmount(counter.rewardCount)
                }

                // A rewarded close adds free time in userClosedAd. Caller and type are then
                // released, so the next request starts clean.
                userClosedAd("rewarded", provider, isRewarded, false, unitId)

                rewardedListener?.onRewardFinished()
                rewardedListener = null
                rewardedType = null
            }

            override fun onAdShowFailed(provider: AdProvider, error: AdError?) = Unit

            override fun onAdLoaded2(provider: AdProvider) {
                rewardedType?.let {
                    val isImpressed =
                        when (it) {
                            RewardedAdType.PLAYER -> mPlayerRewardedWrapper.isImpressed
                            RewardedAdType.READER -> mReaderRewardedWrapper.isImpressed
                        }

                    if (rewardedListener?.isReady() == true && !isImpressed) {
                        showRewardedAd(it, false)
                    }
                }
            }
        }

    /**
     * Listener of the custom rewarded controller that showRewardedAd falls back to. Unlike the
     * network listener, it fixes the reward at 10 and writes no day counters on dismissal.
     */
    private val pfCRewardedListener =
        object : AdController.AdListener2 {
            override fun onLoadTimeout() = Unit

            override fun onLoadFailed(provider: AdProvider, errorCode: Int) = Unit

            // Records a click through userOpenedAd, which uploads the record immediately.
            override fun onAdShown2(provider: AdProvider) {
                userOpenedAd("rewarded", "mirelia", null)
                trackingUtils.reportAdmobRewardedClick("custom")
            }

            // retryCount is 1 when show2 is called from the count-0 and count-1 branches of
            // showRewardedAd, and 2 to 4 in the later calls of a cycle.
            override fun canShowAd(): Boolean =
                retryCount == 1

            // Returns a resource id, not an amount: the raw video when retryCount is 1, otherwise
            // the drawable found by the name ad_ plus the count, for example ad_3 for a count of
            // 3.
            override fun getRewardAmount(): Int {
                    return if (retryCount == 1) {
                        R.raw.video_ad_1
                    } else {
                        Utils.getResourceId("ad_$retryCount", R.drawable::class.java)
                    }
                }

            // Ignores the reported amount and sets 10, so once this fires, the dismissal always
            // counts as rewarded.
            override fun onRewarded2(provider: AdProvider, amount: Int) {
                rewardedCount = 10
                trackingUtils.reportAdmobRewardedReward("custom")
            }

            override fun onAdImpression2(provider: AdProvider, unitId: String?, responseInfo: ResponseInfo?) {
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("ads_opened"))
                cancelAdNotification()
                lastAdDate = Date()

                pendingAdRecord =
                    AdRecord().apply {
                        this.provider = "mirelia"
                        adType = "rewarded"
                    }

                val counter = getAdsCounter("rat", " ravc", " radc", " ratc")

                trackingUtils.reportAdEvent(
                    provider.toTrackingProvider(),
                    "Rewarded video shown",
                    counter.day,
                    counter.counter,
                )
                trackingUtils.reportAdmobRewardedShow("custom")
            }

            override fun onAdDismissed2(provider: AdProvider, unitId: String?) {
                val isRewarded = rewardedCount > 0
                rewardedCount = 0

                userClosedAd("rewarded", provider, isRewarded, false, unitId)

                rewardedListener?.onRewardFinished()
                rewardedListener = null
                rewardedType = null
            }

            override fun onAdShowFailed(provider: AdProvider, error: AdError?) = Unit

            override fun onAdLoaded2(provider: AdProvider) = Unit
        }

    /**
     * Listener of the YouTube channel interstitial
     */
    private val pfCInterstitialListener =
        object : AdController.AdListener2 {
            override fun onLoadTimeout() = Unit

            override fun onLoadFailed(provider: AdProvider, errorCode: Int) = Unit

            // Reports a click, then stores Long.MAX_VALUE under the promo's date key. No current
            // time is below that value, so getAdsCounter never rolls this key over again. The day
            // number and view count stop resetting, and the first-view condition in
            // isYoutubeChannelPromoted fails once the count has grown.
            override fun onAdShown2(provider: AdProvider) {
                trackingUtils.reportAdEvent(provider.toTrackingProvider(), "YouTube channel interstitial clicked")
                userOpenedAd("interstitial", "mirelia", null)

                scope.launch {
                    params.putLong("yat", Long.MAX_VALUE)
                }
            }

            override fun onRewarded2(provider: AdProvider, amount: Int) = Unit

            override fun onAdImpression2(provider: AdProvider, unitId: String?, responseInfo: ResponseInfo?) {
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("ads_opened"))

                // Returns the stored count plus one, which is what the launched write below
                // stores.
                val counter = getAdsCounter("yat", "yavc", "yadc", null)

                scope.launch {
                    params.putInt("yavc", params.getInt("yavc") + 1)
                }

                trackingUtils.reportAdEvent(provider.toTrackingProvider(), "YouTube channel interstitial shown", counter.day, counter.counter)
                trackingUtils.reportAdmobInterstitialShow("youtube")
                lastAdDate = Date()

                pendingAdRecord = AdRecord().apply {
                    this.provider = when (provider) {
                        AdProvider.ADMOB -> "admob"
                        AdProvider.YANDEX -> "yandex"
                        AdProvider.CUSTOM -> "mirelia"
                    }
                    adType = "interstitial"
                    this.adUnitId = unitId
                    responseId = responseInfo?.responseId
                    mediationAdapter = responseInfo?.mediationAdapterClassName
                }

                if (appInterstitialCallbacks != null) {
                    appInterstitialCallbacks?.onInterstitialShown()
                } else if (fabInterstitialCallbacks != null) {
                    fabInterstitialCallbacks?.onInterstitialShown()
                }
            }

            override fun onAdDismissed2(provider: AdProvider, unitId: String?) {
                var resumePlayback = false
                // Same dismissal path as the network interstitial. The caller registered by
                // showInterstitial is finished when the promo closes, and its slot is preloaded.
                if (appInterstitialCallbacks?.isDelayed() == true) {
                    runBlocking(scope.coroutineContext) {
                        resumePlayback = params.getInt("ftl") > 0
                    }
                }

                userClosedAd(
                    "interstitial",
                    provider,
                    true,
                    resumePlayback,
                    unitId,
                )

                var hasPlayerFabListener = true
                if (appInterstitialCallbacks != null) {
                    appInterstitialCallbacks?.onAdFinished(true)
                    appInterstitialCallbacks = null
                    hasPlayerFabListener = false
                } else if (fabInterstitialCallbacks != null) {
                    fabInterstitialCallbacks?.onAdFinished(true)
                    fabInterstitialCallbacks = null
                } else {
                    hasPlayerFabListener = false
                }

                loadCounterPart(
                    if (hasPlayerFabListener) AdPlacement.PLAYER_FAB else AdPlacement.APP_SCREEN,
                    false,
                )
            }

            override fun onAdShowFailed(provider: AdProvider, error: AdError?) = Unit

            override fun onAdLoaded2(provider: AdProvider) = Unit
        }

    /**
     * Declared lateinit, but all four are assigned in init, so they are set before any method can
     * run.
     */
    private lateinit var mAppInterstitialWrapper: AdController
    private lateinit var mFabInterstitialWrapper: AdController
    internal lateinit var mPlayerRewardedWrapper: AdController
    internal lateinit var mReaderRewardedWrapper: AdController
    /**
     * The two custom controllers are built with an empty map of unit ids.
     */
    private val pfCRewardedWrapper: AdController
    private val pfCInterstitialWrapper: AdController

    init {
        createNotificationChannel()
        // Channel creation above runs synchronously. These defaults are written in a coroutine and
        // may land after the controllers below are built.
        scope.launch {
            // initial timestamps and the default free time
            if (!params.containsKey(longPreferencesKey("fsut"))) params.put(longPreferencesKey("fsut"), clock.currentTimeMillis() + TimeUnit.DAYS.toMillis(1))
            // now − 1 places the day boundary in the past. The first getAdsCounter call rolls it
            // over once, starting the day sequence.
            if (!params.containsKey(longPreferencesKey("iat"))) params.put(longPreferencesKey("iat"), clock.currentTimeMillis() - 1)
            if (!params.containsKey(longPreferencesKey("rat"))) params.put(longPreferencesKey("rat"), clock.currentTimeMillis() - 1)

            // Only an absent key gets the default, so free time carried across restarts is kept.
            if (!params.containsKey(intPreferencesKey("ftl"))) setFreeSeconds(DEFAULT_FREE_SECONDS)
        }

        // The app-screen and FAB controllers share appInterstitialListener, and the two rewarded
        // controllers share playerRewardedListener.
        mAppInterstitialWrapper = AdController(
            adsProvidersManager,
            AdController.AdFormat.INTERSTITIAL,
            mapOf(
                AdProvider.ADMOB to appContext.getString(R.string.player_interstitial_id),
                AdProvider.YANDEX to appContext.getString(R.string.yandex_player_interstitial_id),
            ),
            trackingUtils,
        ).apply {
            listener = appInterstitialListener
        }

        mFabInterstitialWrapper = AdController(
            adsProvidersManager,
            AdController.AdFormat.INTERSTITIAL,
            mapOf(
                AdProvider.ADMOB to appContext.resources.getString(R.string.player_fab_interstitial_ad_id),
                AdProvider.YANDEX to appContext.resources.getString(R.string.yandex_player_interstitial_id),
            ),
            trackingUtils,
        ).apply {
            listener = appInterstitialListener
        }

        mPlayerRewardedWrapper = AdController(
            adsProvidersManager,
            AdController.AdFormat.REWARDED,
            mapOf(
                AdProvider.ADMOB to appContext.getString(R.string.player_rewarded_id),
                AdProvider.YANDEX to appContext.resources.getString(R.string.yandex_player_rewarded_id),
            ),
            trackingUtils,
        ).apply {
            listener = playerRewardedListener
        }

        mReaderRewardedWrapper = AdController(
            adsProvidersManager,
            AdController.AdFormat.REWARDED,
            mapOf(
                AdProvider.ADMOB to appContext.getString(R.string.reader_rewarded),
                AdProvider.YANDEX to appContext.resources.getString(R.string.yandex_reader_rewarded),
            ),
            trackingUtils,
        ).apply {
            listener = playerRewardedListener
        }

        pfCRewardedWrapper = AdController(
            adsProvidersManager,
            AdController.AdFormat.CUSTOM_REWARDED,
            emptyMap(),
            trackingUtils,
        ).apply {
            listener = pfCRewardedListener
        }

        pfCInterstitialWrapper = AdController(
            adsProvidersManager,
            AdController.AdFormat.CUSTOM_INTERSTITIAL,
            emptyMap(),
            trackingUtils,
        ).apply {
            listener = pfCInterstitialListener
        }

        scope.launch {
            user.loggedInStateFlow.collect { loggedIn ->
                if (loggedIn) {
                    // Each login reports the merchant id as the tracking user id, and empty ids
                    // are skipped.
                    user.merchantId?.takeIf { it.isNotEmpty() }?.let { setTrackingUser(it) }
                }
            }
        }
    }

    /**
     * Rolls the stored day boundary forward one day at a time until it lies in the future. Each
     * step resets the view count and advances the day number. Example: a boundary 2.5 days in the
     * past takes three steps, so the day number rises by 3, the count becomes 0 and the returned
     * counter is 1. It blocks the caller and never increments the count itself.
     */
    private fun getAdsCounter(
        dateKey: String,
        counterKey: String,
        dayKey: String,
        clickKey: String?,
    ): AdsShowCounter =
        runBlocking(scope.coroutineContext) {
            var timestamp = params.getLong(dateKey, clock.currentTimeMillis() - 1)

            // every passed day resets the counter and advances the day number
            while (timestamp < clock.currentTimeMillis()) {
                timestamp += TimeUnit.DAYS.toMillis(1)
                params.putInt(counterKey, 0)
                params.putInt(dayKey, params.getInt(dayKey) + 1)
                params.putLong(dateKey, timestamp)
            }

            val counter = params.getInt(counterKey) + 1
            val day = params.getInt(dayKey, 1)
            // Without a click key the reward count is 0, so reward milestones are never reported
            // for those counters.
            val rewardCount = if (clickKey == null) 0L else params.getLong(clickKey) + 1
            AdsShowCounter(day, counter, rewardCount)
        }

    /**
     * Snapshot of one day counter. toString leaves out rewardCount.
     */
    internal class AdsShowCounter(val day: Int, val counter: Int, val rewardCount: Long) {
        override fun toString(): String = String.format(Locale.US, "AdsShowCounter[day=%d, counter=%d]", day, counter)
    }

    /**
     * Initializes Google and Yandex mobile ads SDKs
     */
    fun initAds(activity: Activity) {
        // Only Google's completion callback sets the flag. Yandex's completion is ignored.
        MobileAds.initialize(activity) { sdkInitialized = true }
        YandexMobileAds.initialize(activity) { }

        @Suppress("SpellCheckingInspection")
        val testDeviceIds = listOf("B3EEABB8EE11C2BE770B684D95219ECB")
        val configuration =
            RequestConfiguration
                .Builder()
                .setTestDeviceIds(testDeviceIds)
                .build()

        MobileAds.setRequestConfiguration(configuration)

        // Seeds wasEnabled from the current lock, so the first consumeListenedSeconds call after
        // unlocking refreshes the subscription first.
        wasEnabled = user.isLocked
        user.merchantId?.takeIf { it.isNotEmpty() }?.let { setTrackingUser(it) }
    }

    /**
     * Sets the id on trackingUtils synchronously and on Firebase in a coroutine.
     */
    internal fun setTrackingUser(userId: String) {
        trackingUtils.userId = userId
        scope.launch {
            firebaseHelper.setUserId(userId)
        }
    }

    fun setAgeRestricted(restricted: Boolean) {
        MyTargetPrivacy.setUserAgeRestricted(restricted)
    }

    fun setPersonalizedAds(ads: Boolean) {
        // The same flag gates the npa extra in buildAdRequest. The other calls pass it on to the
        // myTarget, Facebook and Yandex SDKs.
        trackingUtils.analyticsEnabled = ads
        MyTargetPrivacy.setUserConsent(ads)

        FacebookSdk.setAdvertiserIDCollectionEnabled(ads)
        FacebookSdk.setAutoLogAppEventsEnabled(ads)

        YandexMobileAds.setUserConsent(ads)
    }

    fun setLastAdShownTime(time: Long) {
        lastAdShown = time
    }

    fun resetAds() {
        // Drops every caller without notifying it and destroys all six controllers. Unlike
        // releaseRewarded, it leaves rewardedCount as it is.
        rewardedType = null
        appInterstitialCallbacks = null
        fabInterstitialCallbacks = null
        rewardedListener = null

        mAppInterstitialWrapper.destroy()
        mFabInterstitialWrapper.destroy()
        pfCRewardedWrapper.destroy()
        pfCInterstitialWrapper.destroy()
        mPlayerRewardedWrapper.destroy()
        mReaderRewardedWrapper.destroy()
    }

    /**
     * Subtracts listened seconds from the free time left
     *
     * @return free seconds left
     */
    @Synchronized
    fun consumeListenedSeconds(
        seconds: Int,
        type: RewardedAdType,
    ): Int {
        // freeSecondsLeft first applies any daily top-up, so subtraction starts from the current
        // allowance.
        var secondsLeft = freeSecondsLeft()

        // While the user is locked, no time is consumed and the state is only remembered. The
        // first call after the lock ends refreshes the subscription status and skips subtraction
        // for that call.
        if (user.isLocked) {
            wasEnabled = true
        } else if (wasEnabled) {
            wasEnabled = false
            scope.launch {
                user.updateRemoteSubscriptionStatus("ads_listened_seconds")
            }
        } else {
            // Clamped at zero. For example, 100 seconds left and 150 listened gives 0, which is
            // stored, broadcast as fsc and triggers the watch-ads prompt.
            secondsLeft -= seconds
            if (secondsLeft < 0) secondsLeft = 0

            setFreeSeconds(secondsLeft)

            LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("fsc"))

            if (secondsLeft == 0) {
                showAdsPrompt(type)
            }
        }

        return secondsLeft
    }

    /**
     * Asks user to watch a video ad to continue listening: with a notification when no activity is shown,
     * else with an overlay dialog.
     */
    fun showAdsPrompt(type: RewardedAdType) {
        if (MireliaApplication.getCurrentActivity() == null) showAdsNotification(type) else showWatchAdsOverlay(type)
    }

    /**
     * Add listener and request a video ad for
     */
    fun requestRewardedAd(
        type: RewardedAdType,
        listener: RewardedCallbacks?,
    ) {
        // A null caller counts as not ready. A ready caller passes isWillingToSpend true, which
        // waits for a loading video and loads with a 5-second timeout.
        rewardedListener = listener
        rewardedType = type
        showRewardedAd(type, listener?.isReady() ?: false)
    }

    /**
     * show rewarded ad when it is possible, else the custom one
     */
    private fun showRewardedAd(
        adType: RewardedAdType,
        isWillingToSpend: Boolean,
    ) {
        // Nothing happens while an ad is on screen or no activity is in front. The request stays
        // registered, so the listener callbacks can retry.
        if (isShowingAd()) return
        val activity = MireliaApplication.getCurrentActivity() ?: return

        // The network path is taken only while the player controller has not timed out and the
        // requested controller is loaded; otherwise tryShowRewarded starts a load. An already
        // impressed controller is left alone and the method returns.
        if (!mPlayerRewardedWrapper.timedOut && tryShowRewarded(adType, isWillingToSpend)) {
            if (adType == RewardedAdType.PLAYER && mPlayerRewardedWrapper.isLoaded) {
                if (!mPlayerRewardedWrapper.isImpressed) {
                    mPlayerRewardedWrapper.show2(activity)
                    Utils.promoShown = true
                }
                return
            }
            if (adType == RewardedAdType.READER && mReaderRewardedWrapper.isLoaded) {
                if (!mReaderRewardedWrapper.isImpressed) {
                    mReaderRewardedWrapper.show2(activity)
                    Utils.promoShown = true
                }
            }
            return
        }

        // Reached when no network video is loaded. A ready caller keeps waiting while the video
        // loads; otherwise the custom fallback runs.
        val isLoading =
            when (adType) {
                RewardedAdType.PLAYER -> mPlayerRewardedWrapper.isLoading
                RewardedAdType.READER -> mReaderRewardedWrapper.isLoading
            }

        if (isWillingToSpend && isLoading) {
            return
        }

        // Count 0 becomes 1 and the custom ad is shown. Counts 1 to 4 show it and then increment.
        // At 5 the count resets to 0 and the method recurses once, taking the 0 branch unless a
        // network video has loaded meanwhile or the early checks return.
        val count = retryCount
        if (count == 0) {
            retryCount = count + 1
            pfCRewardedWrapper.show2(activity)
        } else if (count in 1..4) {
            pfCRewardedWrapper.show2(activity)
            retryCount++
        } else {
            retryCount = 0
            showRewardedAd(adType, isWillingToSpend)
        }
    }

    /**
     * returns true when rewarded video ad is loaded, else starts loading it and returns false
     */
    private fun tryShowRewarded(
        adType: RewardedAdType,
        isWillingToHelp: Boolean,
    ): Boolean {
        val isLoaded =
            when (adType) {
                RewardedAdType.PLAYER -> mPlayerRewardedWrapper.isLoaded
                RewardedAdType.READER -> mReaderRewardedWrapper.isLoaded
            }

        if (!isLoaded) {
            // isWillingToHelp becomes loadRewarded's isChoice, which selects the 5-second timeout.
            loadRewarded(adType, isWillingToHelp, false)
        }

        return isLoaded
    }

    /**
     * returns true when interstitial ad is loaded, else starts loading it and returns false
     */
    private fun tryShowAd(adType: AdPlacement): Boolean {
        val wrapper = if (adType == AdPlacement.PLAYER_FAB) {
            mFabInterstitialWrapper
        } else {
            mAppInterstitialWrapper
        }

        val isLoaded = wrapper.isLoaded
        if (!isLoaded) {
            // With isChoice true, loadCounterPart would show a loaded ad, but this line runs only
            // when the ad is not loaded, so it just starts a load.
            loadCounterPart(adType, true)
        }

        return isLoaded
    }

    private fun loadInterstitialAd(
        wrapper: AdController,
        adType: AdPlacement,
    ) {
        // The timeout is 3000 ms for an available waiting caller, and 2999 ms when that caller is
        // delayed and the app-start ad has not been shown yet. It stays 0 when no available caller
        // waits.
        var loadTimeout = 0L
        if (adType == AdPlacement.PLAYER_FAB) {
            val callbacks = fabInterstitialCallbacks
            if (callbacks != null && callbacks.isAvailable) {
                loadTimeout = TimeUnit.SECONDS.toMillis(3)
                if (callbacks.isDelayed() && !prefUtils.isAppStartAdShown) {
                    loadTimeout -= 1
                }
            }
        } else {
            val callbacks = appInterstitialCallbacks
            if (callbacks != null && callbacks.isAvailable) {
                loadTimeout = TimeUnit.SECONDS.toMillis(3)
                if (callbacks.isDelayed() && !prefUtils.isAppStartAdShown) {
                    loadTimeout -= 1
                }
            }
        }

        // Each placement loads only if its own controller is not already loading, so repeated
        // calls do not start parallel loads. The only caller, loadCounterPart, passes the wrapper
        // that matches the placement.
        if (adType == AdPlacement.APP_SCREEN && !mAppInterstitialWrapper.isLoading) {
            wrapper.load(loadTimeout, appContext)
            return
        }

        if (adType == AdPlacement.PLAYER_FAB && !mFabInterstitialWrapper.isLoading) {
            wrapper.load(loadTimeout, appContext)
        }
    }

    /**
     * loads the interstitial ad of the placement, or shows it when it is loaded already
     */
    fun loadCounterPart(
        adType: AdPlacement,
        isChoice: Boolean,
    ) {
        val (wrapper, callbacks) =
            if (adType == AdPlacement.PLAYER_FAB) {
                mFabInterstitialWrapper to fabInterstitialCallbacks
            } else {
                mAppInterstitialWrapper to appInterstitialCallbacks
            }

        // Ads are loaded or shown only when the user is not locked and isPremiumUser is true.
        // Otherwise the slot's caller gets false but stays registered.
        if (!user.isLocked && isPremiumUser()) {
            if (wrapper.isLoaded) {
                // A loaded ad is shown only for isChoice calls. Preloads from the dismiss handlers
                // pass false and leave the ad loaded for the next showInterstitial.
                if (isChoice) {
                    if (isShowingAd()) return
                    val activity = MireliaApplication.getCurrentActivity() ?: return
                    wrapper.show2(activity)
                }
            } else if (adType == AdPlacement.PLAYER_FAB) {
                loadInterstitialAd(wrapper, adType)
            } else if (adType == AdPlacement.APP_SCREEN) {
                loadInterstitialAd(wrapper, adType)
            }
            return
        }

        callbacks?.onAdFinished(false)
    }

    fun loadRewarded(
        type: RewardedAdType,
        isChoice: Boolean,
        checkCanActivity: Boolean,
    ) {
        // Same gate as loadCounterPart. When it fails, the rewarded caller is finished at once but
        // stays registered.
        if (!user.isLocked && isPremiumUser()) {
            // −1 when the load is not a choice, 5000 ms when it is.
            var loadTimeout = -1L
            when (type) {
                RewardedAdType.PLAYER -> {
                    // With checkCanActivity true, a loaded video is not shown, and a new load
                    // starts unless one is already running.
                    if (!checkCanActivity && mPlayerRewardedWrapper.isLoaded) {
                        if (rewardedListener != null) {
                            showRewardedAd(type, isChoice)
                        }
                    } else if (!mPlayerRewardedWrapper.isLoading) {
                        if (isChoice) {
                            loadTimeout = TimeUnit.SECONDS.toMillis(5)
                        }
                        mPlayerRewardedWrapper.load(loadTimeout, appContext)
                    }
                }
                RewardedAdType.READER -> {
                    if (!checkCanActivity && mReaderRewardedWrapper.isLoaded) {
                        if (rewardedListener != null) {
                            showRewardedAd(type, isChoice)
                        }
                    } else if (!mReaderRewardedWrapper.isLoading) {
                        if (isChoice) {
                            loadTimeout = TimeUnit.SECONDS.toMillis(5)
                        }
                        mReaderRewardedWrapper.load(loadTimeout, appContext)
                    }
                }
            }
            return
        }

        rewardedListener?.onRewardFinished()
    }

    /**
     *
     * isRewarded - user gets free time for a rewarded ad
     * isClicked - playback of the current book is resumed after an interstitial
     */
    private fun userClosedAd(
        adType: String,
        provider: AdProvider,
        isRewarded: Boolean,
        isClicked: Boolean,
        adUnitId: String?,
    ) {
        if (pendingAdRecord == null) {
            // there were no event for opening ad for some reason
            pendingAdRecord =
                AdRecord().apply {
                    click = false
                    this.adUnitId = adUnitId
                    this.adType = adType
                    this.provider = when (provider) {
                        AdProvider.ADMOB -> "admob"
                        AdProvider.YANDEX -> "yandex"
                        AdProvider.CUSTOM -> "mirelia"
                    }
                }
        }

        // Duration is seconds since the impression; for example, 12,500 ms gives 12.5. It is left
        // unchanged when no impression time exists.
        pendingAdRecord?.apply {
            lastAdDate?.let {
                duration = (Date().time - it.time) / 1000.0
            }
        }

        // The upload runs concurrently with the code below, which does not touch the record.
        scope.launch { uploadAdTrack() }

        if (adType == "interstitial") {
            // Resuming reads the current book in a coroutine and switches to the main dispatcher.
            // Audiobooks restart the player service and ebooks open the reader; other content
            // types and a missing book do nothing.
            if (isClicked) {
                scope.launch {
                    val book = currentBookHelper.getCurrentBook(appContext) ?: return@launch

                    when (book.productType) {
                        ContentType.AUDIOBOOKS -> {
                            val playIntent = Intent(appContext, PlayerService::class.java)
                            playIntent.action = "player.play"
                            playIntent.putExtra("book", book.toJson2())
                            launch(Dispatchers.Main) {
                                appContext.startService(playIntent)
                            }
                        }
                        ContentType.EBOOKS -> {
                            launch(Dispatchers.Main) {
                                openBookCoroutine(book)
                            }
                        }
                        else -> Unit
                    }
                }
            }
        } else if (adType == "rewarded" && isRewarded) {
            // Each rewarded close adds 600 seconds to the balance; for example, 120 left becomes
            // 720. setFreeSeconds then decides whether the refill alarm is still needed.
            setFreeSeconds(freeSecondsLeft() + TimeUnit.MINUTES.toSeconds(10).toInt())

            LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("fsc"))
        }
    }

    fun userOpenedAd(
        type: String,
        provider: String?,
        adUnitId: String?,
    ) {
        // A click completes the record from the impression, or creates a minimal one when no
        // impression was seen. Duration is forced to 0 before upload.
        if (pendingAdRecord == null) {
            pendingAdRecord = AdRecord().apply {
                this.adType = type
                this.provider = provider
                this.adUnitId = adUnitId
            }
        }

        pendingAdRecord?.let {
            it.click = true
            it.duration = 0.0
        }

        scope.launch { uploadAdTrack() }
    }

    /**
     * Sends the pending record, or caches it in a file when it can't be sent
     */
    private suspend fun uploadAdTrack() {
        // When logged out, the record is cached instead of sent. Either outcome of the request
        // clears the shared record and impression time, and a reply without success is cached as
        // well.
        if (!user.isLoggedIn) {
            cacheRecord(pendingAdRecord)
            pendingAdRecord = null
            lastAdDate = null
            return
        }

        val record = pendingAdRecord ?: return
        apiInterface
            .sendAdRecord(record)
            .onSuccess {
                if (!it.success) cacheRecord(record)
                pendingAdRecord = null
                lastAdDate = null
            }.onFailure {
                cacheRecord(record)
                pendingAdRecord = null
                lastAdDate = null
            }
    }

    private fun cacheRecord(record: AdRecord?) {
        if (record == null) return

        // Writes on a low-priority thread, holding the same monitor as the synchronized methods,
        // to a private file named ads_cache_ plus the current milliseconds. A Gson I/O error drops
        // the record.
        thread(priority = 1) {
            synchronized(this) {
                try {
                    Gson().toJson(record)?.let { json ->
                        appContext.openFileOutput("ads_cache_" + clock.currentTimeMillis(), Context.MODE_PRIVATE)?.use { stream ->
                            stream.write(json.toByteArray(Charsets.UTF_8))
                        }
                    }
                } catch (e: JsonIOException) {
                }
            }
        }
    }

    /**
     * Any failure, from a missing file to malformed JSON, returns null, and the caller skips the
     * file.
     */
    private fun readRecord(filename: String): AdRecord? =
        try {
            val reader = InputStreamReader(appContext.openFileInput(filename))
            val record = Gson().fromJson<AdRecord>(BufferedReader(reader), object : TypeToken<AdRecord>() {}.type)
            reader.close()
            record
        } catch (e: Throwable) {
            null
        }

    suspend fun sendCachedRecords() {
        // Scans the app files directory for the ads_cache prefix and sends each record. A file is
        // deleted only on a success reply, so the rest are retried on the next call.
        if (!user.isLoggedIn) return

        val files = appContext.filesDir.listFiles() ?: return
        for (file in files) {
            val filename = file.name
            if (filename.startsWith("ads_cache")) {
                val record = readRecord(filename) ?: continue
                apiInterface.sendAdRecord(record).onSuccess {
                    if (it.success) file.delete()
                }
            }
        }
    }

    /**
     * Remove notification when opened audio player
     */
    private fun cancelAdNotification() {
        val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 1019 is the id that showAdsNotification posts under.
        manager.cancel(1019)
    }

    private fun getAlarmIntent(): PendingIntent? {
        if (alarmIntent == null) {
            val intent = Intent(appContext, FreeTimePushAlarmReceiver::class.java)
            alarmIntent = PendingIntent.getBroadcast(appContext, 0, intent, pendingIntentFlags)
        }
        return alarmIntent
    }

    private fun cancelFreeTimeAlarm() {
        val manager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager.cancel(getAlarmIntent())
    }

    private fun scheduleFreeTimeAlarm(timestamp: Long) {
        // An earlier alarm is cancelled first, so at most one is pending. The offset is truncated
        // to whole seconds and added to the wall clock; for example, a target 90,500 ms away sets
        // the alarm 90 seconds from now. AlarmManager.set is inexact from API 19, so delivery may
        // be deferred.
        cancelFreeTimeAlarm()
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.SECOND, TimeUnit.MILLISECONDS.toSeconds(timestamp - clock.currentTimeMillis()).toInt())
        val manager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, getAlarmIntent())
    }

    private fun showAdsNotification(type: RewardedAdType) {
        // A tap opens MainActivity with requestCode, startPlay and the rewarded type's ordinal.
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of stacking a new one.
        val intent = Intent(appContext, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("requestCode", 1056)
        intent.putExtra("startPlay", true)
        intent.putExtra("adsType", type.ordinal)
        val pendingIntent = PendingIntent.getActivity(appContext, 1056, intent, pendingIntentFlags)

        // Posted on ads_channel, which is created at construction. setOnlyAlertOnce keeps reposts
        // under the same id silent.
        val builder = NotificationCompat.Builder(appContext, "ads_channel")
        builder.setSmallIcon(R.drawable.ic_stat_icon)
        builder.setContentTitle(appContext.getString(R.string.ads_notification_title))
        builder.setContentText(appContext.getString(R.string.ads_notification_message))
        builder.setContentIntent(pendingIntent)
        builder.setSound(null)
        builder.setOnlyAlertOnce(true)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setCategory(NotificationCompat.CATEGORY_PROMO)
        val notification = builder.build()

        val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(1019, notification)
    }

    /**
     * Returns early when no activity is in front or a dialog with the overlay tag already exists,
     * so repeated prompts do not stack. Exceptions from show are swallowed, and the prompt is
     * dropped.
     */
    @Synchronized
    private fun showWatchAdsOverlay(type: RewardedAdType) {
        val activity: FragmentActivity = MireliaApplication.getCurrentActivity() ?: return
        if (activity.supportFragmentManager.findFragmentByTag(WatchAdsOverlayDialog.getTag()) != null) return

        val dialog = WatchAdsOverlayDialog()
        dialog.rewardedAdsType = type
        try {
            dialog.show(activity.supportFragmentManager, WatchAdsOverlayDialog.getTag())
        } catch (e: Throwable) {
        }
    }

    fun createNotificationChannel() {
        // Notification channels exist from Android 8.0 (API 26); earlier versions skip this. The
        // channel has low importance, with lights, vibration and badge off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "ads_channel",
                appContext.getString(R.string.ads_notifications_channel_description),
                NotificationManager.IMPORTANCE_LOW,
            )
            channel.enableLights(false)
            channel.enableVibration(false)
            channel.setShowBadge(false)
            val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }

    /**
     * Restores the daily free time when a new day has started
     */
    private fun checkFreeSecondsTimestamp() {
        // Each passed boundary moves fsut forward one day and raises the balance to the daily
        // allowance, never lowering it. With 15 daily minutes the allowance is 900: a balance of
        // 300 becomes 900, while 1,200 earned from ads stays. It blocks the caller.
        runBlocking(scope.coroutineContext) {
            var timestamp = params.getLong("fsut")
            while (timestamp < clock.currentTimeMillis()) {
                timestamp += TimeUnit.DAYS.toMillis(1)
                if (params.getInt("ftl") < firebaseHelper.dailyFreeMinutes * 60) {
                    setFreeSeconds(firebaseHelper.dailyFreeMinutes * 60)
                }
                params.putLong("fsut", timestamp)
            }
        }
    }

    fun freeSecondsLeft(): Int {
        // Applies the daily top-up first, then blocks to read the stored balance.
        checkFreeSecondsTimestamp()
        return runBlocking(scope.coroutineContext) { params.getInt("ftl") }
    }

    private fun setFreeSeconds(seconds: Int) {
        // The write is launched, not awaited. Below the daily allowance, an alarm is scheduled for
        // the boundary stored in fsut; at or above it, any pending alarm is cancelled.
        scope.launch {
            params.putInt("ftl", seconds)
        }

        if (seconds < firebaseHelper.dailyFreeMinutes * 60) {
            val nextTimestamp = runBlocking(scope.coroutineContext) { params.getLong("fsut") }
            scheduleFreeTimeAlarm(nextTimestamp)
        } else {
            cancelFreeTimeAlarm()
        }
    }

    fun shouldShowAd(): Boolean {
        // With a limit of 3, a showCount of 4 resets the count and returns true. Otherwise the
        // result is true only when more than playerFreqMillis has passed since lastAdShown.
        if (showCount > firebaseHelper.playerFreqOpenings) {
            showCount = 0
            return true
        }

        return clock.currentTimeMillis() - lastAdShown > firebaseHelper.playerFreqMillis
    }

    fun checkAdSchedule(): Boolean {
        // True when the user is neither premium nor logged in. Otherwise a two-step schedule in
        // prefUtils decides. A zero stamp stores now + 1 day and now + 3 days and returns true.
        // Passing the first stamp sets it to −1 and returns true. Passing the second sets both to
        // −1 and returns true; after that the result is false.
        val showAd = !isPremiumUser() && !user.isLoggedIn

        if (!showAd) {
            val timestamps = prefUtils.nextPaywallTimestamps
            val time = clock.currentTimeMillis()

            if (timestamps.first == 0L || timestamps.second == 0L) {
                prefUtils.nextPaywallTimestamps = Pair(time + TimeUnit.DAYS.toMillis(1), time + TimeUnit.DAYS.toMillis(3))
                return true
            }
            if (timestamps.first != -1L && timestamps.first <= time) {
                prefUtils.nextPaywallTimestamps = timestamps.copy(first = -1L)
                return true
            }
            if (timestamps.second != -1L && timestamps.second <= time) {
                prefUtils.nextPaywallTimestamps = Pair(-1L, -1L)
                return true
            }
        }

        return showAd
    }

    /*
     *  first show of the day on days 1, 2, 3, 7, 14 and every 14th day
     */
    val isYoutubeChannelPromoted: Boolean
        get() {
            if (YOUTUBE_CHANNEL_URL.isEmpty()) return false
            // Reads without incrementing. Before the day's first promo view, the counter is 1;
            // after it, the counter is 2 and the check fails. Day 28 qualifies through day % 14,
            // day 5 does not.
            val counter = getAdsCounter("yat", "yavc", "yadc", null)
            val day = counter.day

            return counter.counter == 1 && (DAYS_TO_SHOW_PROMO.contains(day) || day % 14 == 0)
        }

    fun hasFreeSeconds(): Boolean = freeSecondsLeft() > 0

    fun releaseInterstitials() {
        // Drops both interstitial callers without notifying them. The custom controllers are
        // untouched.
        mAppInterstitialWrapper.destroy()
        appInterstitialCallbacks = null
        mFabInterstitialWrapper.destroy()
        fabInterstitialCallbacks = null
    }

    fun releaseRewarded() {
        rewardedType = null
        mPlayerRewardedWrapper.destroy()
        mReaderRewardedWrapper.destroy()
        rewardedListener = null
        // Zeroing rewardedCount makes a dismissal that arrives afterwards count as unrewarded.
        rewardedCount = 0
    }

    /**
     * True while any of the six controllers is on screen. showInterstitial, showRewardedAd,
     * loadCounterPart and the interstitial load handler check it before showing.
     */
    fun isShowingAd(): Boolean =
        mAppInterstitialWrapper.isShowing ||
            mFabInterstitialWrapper.isShowing ||
            mPlayerRewardedWrapper.isShowing ||
            mReaderRewardedWrapper.isShowing ||
            pfCRewardedWrapper.isShowing ||
            pfCInterstitialWrapper.isShowing

    fun showInterstitial(callbacksWrapper: AdCallbacks) {
        // With an ad already on screen or no activity, it returns before registering, and this
        // caller is never notified. Otherwise the caller takes its slot, and the first applicable
        // of these follows: the channel promo, a loaded network ad, a load with isChoice true for
        // an available caller, or an immediate failure.
        if (isShowingAd()) return
        val activity = MireliaApplication.getCurrentActivity() ?: return

        val type = if (callbacksWrapper.isPlayerFab()) AdPlacement.PLAYER_FAB else AdPlacement.APP_SCREEN

        if (type == AdPlacement.PLAYER_FAB) {
            fabInterstitialCallbacks = callbacksWrapper
        } else {
            appInterstitialCallbacks = callbacksWrapper
        }

        // The promo replaces the network ad while the caller stays in its slot. The promo
        // listener's dismissal finishes it.
        if (isYoutubeChannelPromoted) {
            showCustomInterstitial()
            return
        }

        val isLoaded = tryShowAd(type)

        if (isLoaded) {
            if (type == AdPlacement.PLAYER_FAB) {
                mFabInterstitialWrapper.show2(activity)
            } else {
                mAppInterstitialWrapper.show2(activity)
            }
            return
        }

        if (type == AdPlacement.PLAYER_FAB) {
            fabInterstitialCallbacks?.let {
                if (it.isAvailable) {
                    loadCounterPart(type, true)
                } else {
                    mFabInterstitialWrapper.destroy()
                    it.onAdFinished(false)
                    fabInterstitialCallbacks = null
                }
            }
        } else {
            appInterstitialCallbacks?.let {
                if (it.isAvailable) {
                    loadCounterPart(type, true)
                } else {
                    mAppInterstitialWrapper.destroy()
                    it.onAdFinished(false)
                    appInterstitialCallbacks = null
                }
            }
        }
    }

    /**
     * shows the YouTube channel interstitial
     */
    fun showCustomInterstitial() {
        // Unlike showInterstitial, this checks no isShowingAd and registers no caller.
        val activity = MireliaApplication.getCurrentActivity() ?: return
        pfCInterstitialWrapper.show2(activity)
    }

    fun isSdkInitialized() = sdkInitialized

    /**
     * Returns the ads-model acceptance flag stored in prefUtils, which gates loadCounterPart and
     * loadRewarded.
     */
    fun isPremiumUser(): Boolean = prefUtils.isAdsModelAccepted

    /**
     * Payload for sendAdRecord and for the ads_cache files. The SerializedName values fix the JSON
     * field names, so renaming a property keeps the format.
     */
    class AdRecord : Serializable {
        @SerializedName("provider")
        var provider: String? = null

        @SerializedName("ad_type")
        var adType: String? = null

        /**
         * True when userOpenedAd completed the record.
         */
        @SerializedName("click")
        var click = false

        /**
         * Seconds on screen; 0 for clicks.
         */
        @SerializedName("duration")
        var duration = 0.0

        @SerializedName("ad_unit_id")
        var adUnitId: String? = null

        @SerializedName("response_id")
        var responseId: String? = null

        @SerializedName("mediation_adapter")
        var mediationAdapter: String? = null

        companion object {
            /**
             * Keeps Java serialization compatible across class changes. Gson skips static fields,
             * so it is not written to JSON.
             */
            private const val serialVersionUID = -4213688520236302283L
        }
    }

    /**
     * onAdFinished receives true after a dismissal and false after a timeout, a failure or a
     * refused gate. isPlayerFab picks the FAB slot, isAppStart selects the app-start counters, and
     * isDelayed drives the resume check and the shorter timeout.
     */
    interface AdCallbacks {
        /**
         * When false, showInterstitial fails the caller at once instead of loading, and
         * loadInterstitialAd keeps a timeout of 0.
         */
        val isAvailable: Boolean

        fun onAdFinished(ok: Boolean)

        fun isDelayed(): Boolean = false

        fun isAppStart(): Boolean = false

        fun isPlayerFab(): Boolean = false

        fun onInterstitialShown()
    }

    /**
     * A fun interface, so a lambda can supply onRewardFinished. isReady defaults to false, which
     * keeps requests from waiting for a video still loading.
     */
    fun interface RewardedCallbacks {
        fun onRewardFinished()

        fun isReady(): Boolean = false
    }
}
