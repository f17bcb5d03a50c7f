/*
 * Loads and shows one full-screen ad of a fixed format, picking AdMob or Yandex from the provider
 * selector at each load and each show, or opening in-app dialogs for the two custom formats. load
 * resets state through releaseAds, can arm a main-thread timeout, and starts the provider's load;
 * every provider load callback funnels into onLoaded or onLoadFailure, which cancel the timeout
 * and report to listener. show2 expects a prior successful load, and a missing ad is reported as
 * onAdShowFailed through the AdMob full-screen callback. Dismissal or a show failure runs
 * releaseAds, so each show needs a fresh load. The public flags and timedOut are the shared state
 * that these callbacks update.
 */
package com.zenvivex.mirelia.infrastructure.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector.AdProvider
import com.zenvivex.mirelia.infrastructure.utils.AppLogger
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils.AdEventType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.yandex.mobile.ads.common.AdRequest as YandexAdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd as YandexInterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.rewarded.Reward as YandexReward
import com.yandex.mobile.ads.rewarded.RewardedAd as YandexRewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener as YandexRewardedAdEventListener

/**
 * type stays fixed for the controller's lifetime, while the provider comes from
 * adsProvidersManager on every call. adUnits maps each provider to its unit id.
 */
class AdController(
    private val adsProvidersManager: AdProviderSelector,
    private val type: AdFormat,
    private val adUnits: Map<AdProvider, String>,
    private val trackingUtils: TrackingUtils,
) {

    /**
     * Each load assigns at most one of these five holders, chosen by provider and format.
     * releaseAds and the timeout clear all of them.
     */
    private var admobInterstitial: InterstitialAd? = null
    private var yandexInterstitial: YandexInterstitialAd? = null
    private var admobRewarded: RewardedAd? = null
    private var yandexRewarded: YandexRewardedAd? = null
    private var admobRewardedInterstitial: RewardedInterstitialAd? = null

    /**
     * Read when an AdMob rewarded or rewarded interstitial ad finishes loading, so it must be set
     * before that load completes, not before show2.
     */
    private var customData: String? = null
    /**
     * Set by timeoutRunnable and cleared by releaseAds. While true, onLoaded and onLoadFailure
     * update flags but stay silent to listener.
     */
    var timedOut = false
        private set
    /**
     * Assigned in onLoaded and handed to every impression callback.
     */
    private var responseInfo: ResponseInfo? = null
    var listener: AdListener2? = null
    var impressed = false
        private set
    val isImpressed: Boolean
        get() = impressed
    var isLoading = false
        private set
    var isLoaded = false
        private set
    var isFailed = false
        private set
    var isShowing = false
        private set

    /**
     * Bound to the main looper, so timeoutRunnable always runs on the main thread.
     */
    private var mainHandler = Handler(Looper.getMainLooper())
    /**
     * Passed to onAdFailedToShowFullScreenContent when show2 finds no loaded ad, for either
     * provider.
     */
    private val noAdError = AdError(-100, "No ad loaded", "undefined")

    // Drops the pending ads when loading takes too long and nothing has been shown yet
    private val timeoutRunnable = Runnable {
        // Once an impression is recorded, the timeout leaves the ads and flags alone.
        if (!impressed) {
            timedOut = true

            // isLoaded and isFailed are not touched here, so after a timeout both keep their
            // earlier values until the next releaseAds.
            isLoading = false

            yandexInterstitial?.setInterstitialAdEventListener(null)
            yandexInterstitial = null

            yandexRewarded?.setRewardedAdEventListener(null)
            yandexRewarded = null

            admobRewarded?.fullScreenContentCallback = null
            admobRewarded = null

            admobInterstitial?.fullScreenContentCallback = null
            admobInterstitial = null

            admobRewardedInterstitial?.fullScreenContentCallback = null
            admobRewardedInterstitial = null

            listener?.onLoadTimeout()
        }
    }

    /**
     * Cancels the pending timeout, detaches the controller's callbacks from every held ad, drops
     * the ads and clears all six flags. It runs at the start of load, on load failure, on
     * dismissal, on show failure and in destroy.
     */
    private fun releaseAds() {
        mainHandler.removeCallbacks(timeoutRunnable)

        yandexInterstitial?.setInterstitialAdEventListener(null)
        yandexInterstitial = null

        yandexRewarded?.setRewardedAdEventListener(null)
        yandexRewarded = null

        admobRewarded?.fullScreenContentCallback = null
        admobRewarded = null

        admobInterstitial?.fullScreenContentCallback = null
        admobInterstitial = null

        admobRewardedInterstitial?.fullScreenContentCallback = null
        admobRewardedInterstitial = null

        impressed = false
        isLoading = false
        isShowing = false
        isFailed = false
        isLoaded = false
        timedOut = false
    }

    private val interstitialCallback = object : InterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: InterstitialAd) {
            // The full-screen callback is attached before the ad is stored, so show, impression
            // and dismissal events reach admobFullScreenCallback.
            ad.fullScreenContentCallback = admobFullScreenCallback
            admobInterstitial = ad
            onLoaded(AdProvider.ADMOB)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            onLoadFailure(AdProvider.ADMOB, error.code)
        }
    }

    private val rewardedCallback = object : RewardedAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedAd) {
            ad.fullScreenContentCallback = admobFullScreenCallback
            // userId and customData are added only when non-null. With neither set, the options
            // are built empty.
            val options = ServerSideVerificationOptions.Builder().apply {
                trackingUtils.userId?.let { setUserId(it) }
                customData?.let { setCustomData(it) }
            }.build()
            ad.setServerSideVerificationOptions(options)
            admobRewarded = ad
            onLoaded(AdProvider.ADMOB)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            onLoadFailure(AdProvider.ADMOB, error.code)
        }
    }

    private val rewardedInterstitialCallback = object : RewardedInterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedInterstitialAd) {
            ad.fullScreenContentCallback = admobFullScreenCallback
            val options = ServerSideVerificationOptions.Builder().apply {
                trackingUtils.userId?.let { setUserId(it) }
                customData?.let { setCustomData(it) }
            }.build()
            ad.setServerSideVerificationOptions(options)
            admobRewardedInterstitial = ad
            onLoaded(AdProvider.ADMOB)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            onLoadFailure(AdProvider.ADMOB, error.code)
        }
    }

    /**
     * Forwards the AdMob reward amount unchanged. It is passed to show for both rewarded AdMob
     * formats.
     */
    private val rewardListener = OnUserEarnedRewardListener { rewardItem: RewardItem ->
        listener?.onRewarded2(AdProvider.ADMOB, rewardItem.amount)
    }

    private val admobFullScreenCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            isShowing = false
            impressed = false
            // releaseAds runs before listener is told. That way a load started from onAdDismissed2
            // is not wiped by the reset.
            releaseAds()
            listener?.onAdDismissed2(AdProvider.ADMOB, resolveAdUnitId())
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            // Release comes first, so the listener can call load again from onAdShowFailed and the
            // new load keeps its state.
            releaseAds()
            listener?.onAdShowFailed(AdProvider.ADMOB, error)
        }

        override fun onAdImpression() {
            // For AdMob, impressed is set on the impression event, while isShowing is set
            // separately in onAdShowedFullScreenContent.
            impressed = true
            listener?.onAdImpression2(
                AdProvider.ADMOB,
                resolveAdUnitId(),
                responseInfo
            )
        }

        override fun onAdShowedFullScreenContent() {
            isShowing = true
        }
    }

    /**
     * Receives both load and show events for a Yandex interstitial, because the same listener
     * object is attached before loadAd.
     */
    private val yandexInterstitialListener = object : InterstitialAdEventListener {
        override fun onAdClicked() {
        }

        override fun onAdDismissed() {
            isShowing = false
            impressed = false
            releaseAds()
            listener?.onAdDismissed2(AdProvider.YANDEX, resolveAdUnitId())
        }

        override fun onAdFailedToLoad(error: AdRequestError) {
            onLoadFailure(AdProvider.YANDEX, error.code)
        }

        override fun onAdLoaded() {
            onLoaded(AdProvider.YANDEX)
        }

        // Yandex marks showing and impression together at onAdShown and reports it as an
        // impression.
        override fun onAdShown() {
            isShowing = true
            impressed = true
            listener?.onAdImpression2(
                AdProvider.YANDEX,
                resolveAdUnitId(),
                responseInfo
            )
        }

        override fun onImpression(yandexAdInfo: ImpressionData?) {
        }

        override fun onLeftApplication() {
        }

        override fun onReturnedToApplication() {
        }
    }

    /**
     * Same flow as the Yandex interstitial listener, with onRewarded forwarding the reward amount
     * to listener.
     */
    private val yandexRewardedListener = object : YandexRewardedAdEventListener {
        override fun onAdClicked() {

        }

        override fun onAdDismissed() {
            isShowing = false
            impressed = false
            releaseAds()
            listener?.onAdDismissed2(AdProvider.YANDEX, resolveAdUnitId())
        }

        override fun onAdFailedToLoad(error: AdRequestError) {
            onLoadFailure(AdProvider.YANDEX, error.code)
        }

        override fun onAdLoaded() {
            onLoaded(AdProvider.YANDEX)
        }

        override fun onAdShown() {
            isShowing = true
            impressed = true
            listener?.onAdImpression2(
                AdProvider.YANDEX,
                resolveAdUnitId(),
                responseInfo
            )
        }

        override fun onImpression(yandexAdInfo: ImpressionData?) {

        }

        override fun onLeftApplication() {

        }

        override fun onReturnedToApplication() {

        }

        override fun onRewarded(yandexReward: YandexReward) {
            listener?.onRewarded2(AdProvider.YANDEX, yandexReward.amount)
        }
    }

    /**
     * Reuses admobFullScreenCallback for the custom interstitial dialog, so closing the dialog
     * goes through the same releaseAds reset and dismissal report.
     */
    private val customInterstitialListener = object : AdEventListener {
        override fun onAdLoaded() {
            listener?.onAdShown2(AdProvider.CUSTOM)
        }

        override fun onAdFailed() {
            listener?.onAdImpression2(AdProvider.CUSTOM, null, null)
            admobFullScreenCallback.onAdShowedFullScreenContent()
        }

        override fun onAdClosed() {
            admobFullScreenCallback.onAdDismissedFullScreenContent()
        }
    }

    /**
     * Connects the custom rewarded dialog's events to listener and to admobFullScreenCallback.
     */
    private val customRewardedListener = object : AdLifecycleListener {
        override fun onAdShown() {
            admobFullScreenCallback.onAdDismissedFullScreenContent()
        }

        override fun onAdClicked() {
            listener?.onAdShown2(AdProvider.CUSTOM)
        }

        override fun onAdReady() {
            listener?.onAdImpression2(AdProvider.CUSTOM, null, null)
            admobFullScreenCallback.onAdShowedFullScreenContent()
        }

        override fun onAdFailed() {
            listener?.onRewarded2(AdProvider.CUSTOM, 10)
        }

        override fun onAdDismissed() {
            trackingUtils.reportAdEvent(AdEventType.CUSTOM, "Rewarded video finished")
        }
    }

    /**
     * Flags are updated even after a timeout. The early return only stops a failure from reaching
     * listener once onLoadTimeout has already fired.
     */
    private fun onLoadFailure(provider: AdProvider, errorCode: Int) {
        mainHandler.removeCallbacks(timeoutRunnable)
        isLoading = false
        isLoaded = false
        isFailed = true
        if (timedOut) return
        releaseAds()
        listener?.onLoadFailed(provider, errorCode)
    }

    /**
     * Example: an interstitial that loads after the timeout ends with isLoaded true and timedOut
     * true, but listener gets no onAdLoaded2.
     */
    private fun onLoaded(provider: AdProvider) {
        mainHandler.removeCallbacks(timeoutRunnable)
        isLoading = false
        isLoaded = true
        isFailed = false
        if (timedOut) return
        // Checked in the order rewarded, interstitial, rewarded interstitial. After a Yandex or
        // custom load all three are null, because load released them first, so responseInfo
        // becomes null.
        responseInfo = admobRewarded?.responseInfo
            ?: admobInterstitial?.responseInfo
            ?: admobRewardedInterstitial?.responseInfo
        listener?.onAdLoaded2(provider)
    }

    /**
     * Reads the selector on every call, so the reported id follows the current provider. "custom"
     * is returned when adUnits has no entry for it.
     */
    private fun resolveAdUnitId(): String {
        return adUnits[adsProvidersManager.getAdProvider()] ?: "custom"
    }

    fun setCustomData(data: String?) {
        customData = data
    }

    /**
     * Cancels the timeout and detaches callbacks. After this, pending provider events no longer
     * reach this controller through the detached listeners.
     */
    fun destroy() {
        releaseAds()
    }

    /**
     * Custom formats open a dialog and return without checking isLoaded. The provider formats use
     * whichever ad holder matches the current provider.
     */
    fun show2(activity: AppCompatActivity) {
        if (type == AdFormat.CUSTOM_REWARDED) {
            // listener must be set before showing a CUSTOM_REWARDED ad, otherwise !! throws
            // NullPointerException.
            val l = listener!!
            CustomRewardedAdsDialog.newInstance(
                null,
                l.getRewardAmount(),
                l.canShowAd(),
                customRewardedListener
            ).show(activity.supportFragmentManager, CustomRewardedAdsDialog.getTag())
            return
        }
        if (type == AdFormat.CUSTOM_INTERSTITIAL) {
            CustomInterstitialAdsDialog.newInstance(customInterstitialListener)
                .show(activity.supportFragmentManager, CustomInterstitialAdsDialog.getTag())
            return
        }

        // Example: the ad was loaded through Yandex, and the selector now returns ADMOB.
        // admobInterstitial is null, so listener receives onAdShowFailed with noAdError.
        when (adsProvidersManager.getAdProvider()) {
            AdProvider.ADMOB -> when (type) {
                AdFormat.INTERSTITIAL -> {
                    admobInterstitial?.show(activity) ?: admobFullScreenCallback
                        .onAdFailedToShowFullScreenContent(noAdError)
                }

                AdFormat.REWARDED -> {
                    admobRewarded?.show(activity, rewardListener) ?: admobFullScreenCallback
                        .onAdFailedToShowFullScreenContent(noAdError)
                }

                AdFormat.REWARDED_INTERSTITIAL -> {
                    admobRewardedInterstitial?.show(activity, rewardListener)
                        ?: admobFullScreenCallback
                            .onAdFailedToShowFullScreenContent(noAdError)
                }

                else -> {}
            }

            AdProvider.YANDEX -> when (type) {
                AdFormat.INTERSTITIAL -> {
                    yandexInterstitial?.let { it.show() } ?: admobFullScreenCallback
                        .onAdFailedToShowFullScreenContent(noAdError)
                }

                // Both rewarded formats use the Yandex rewarded ad, matching how load creates it.
                AdFormat.REWARDED_INTERSTITIAL, AdFormat.REWARDED -> {
                    yandexRewarded?.show() ?: admobFullScreenCallback
                        .onAdFailedToShowFullScreenContent(noAdError)
                }

                else -> {}
            }

            else -> {}
        }
    }

    /**
     * timeout is in milliseconds, as taken by postDelayed, and zero or a negative value disables
     * the timeout.
     */
    fun load(
        timeout: Long,
        context: Context
    ) {
        // Logs before the isLoading check, so a skipped call is still logged.
        AppLogger.info(this, "Loading ad unit: ${resolveAdUnitId()}")
        // A second load while one is in progress is ignored, and the original timeout keeps
        // running.
        if (isLoading) {
            return
        }
        // releaseAds clears isLoading, so it must run before isLoading is set.
        releaseAds()
        isLoading = true
        if (timeout > 0) {
            mainHandler.postDelayed(timeoutRunnable, timeout)
        }

        // Custom formats report success at once, and onLoaded cancels the timeout posted just
        // above.
        if (type == AdFormat.CUSTOM_REWARDED || type == AdFormat.CUSTOM_INTERSTITIAL) {
            onLoaded(AdProvider.CUSTOM)
            return
        }

        when (adsProvidersManager.getAdProvider()) {
            AdProvider.ADMOB -> when (type) {
                AdFormat.INTERSTITIAL -> {
                    InterstitialAd.load(
                        context,
                        resolveAdUnitId(),
                        AdsManager.buildAdRequest(trackingUtils),
                        interstitialCallback
                    )
                }

                AdFormat.REWARDED -> {
                    RewardedAd.load(
                        context,
                        resolveAdUnitId(),
                        AdsManager.buildAdRequest(trackingUtils),
                        rewardedCallback
                    )
                }

                AdFormat.REWARDED_INTERSTITIAL -> {
                    RewardedInterstitialAd.load(
                        context,
                        resolveAdUnitId(),
                        AdsManager.buildAdRequest(trackingUtils),
                        rewardedInterstitialCallback
                    )
                }

                else -> {}
            }

            AdProvider.YANDEX -> when (type) {
                AdFormat.INTERSTITIAL -> {
                    val ad = YandexInterstitialAd(context)
                    ad.setAdUnitId(resolveAdUnitId())
                    ad.setInterstitialAdEventListener(yandexInterstitialListener)
                    // Stored before loadAd, so the timeout or releaseAds can detach the listener
                    // while the load is still in flight.
                    yandexInterstitial = ad
                    ad.loadAd(YandexAdRequest.Builder().build())
                }

                AdFormat.REWARDED_INTERSTITIAL, AdFormat.REWARDED -> {
                    val ad = YandexRewardedAd(context)
                    ad.setAdUnitId(resolveAdUnitId())
                    ad.setRewardedAdEventListener(yandexRewardedListener)
                    yandexRewarded = ad
                    ad.loadAd(YandexAdRequest.Builder().build())
                }

                else -> {}
            }

            else -> {}
        }
    }

    /**
     * The two CUSTOM_ formats never reach an ad provider: load marks them loaded immediately, and
     * show2 opens a dialog.
     */
    enum class AdFormat {
        INTERSTITIAL, REWARDED, REWARDED_INTERSTITIAL, CUSTOM_REWARDED, CUSTOM_INTERSTITIAL
    }

    /**
     * Contract used by AdController. Providers are identified by AdProvider, and id carries the
     * value of resolveAdUnitId.
     */
    interface AdListener2 {
        fun onAdLoaded2(provider: AdProvider)
        fun onLoadFailed(provider: AdProvider, errorCode: Int)
        fun onAdShown2(provider: AdProvider) {}
        /**
         * canShowAd and getRewardAmount are read only by show2 for CUSTOM_REWARDED and passed to
         * the dialog.
         */
        fun canShowAd(): Boolean = true
        fun getRewardAmount(): Int = -1
        /**
         * Called only from timeoutRunnable, and only when no impression has been recorded.
         */
        fun onLoadTimeout()
        fun onAdShowFailed(provider: AdProvider, error: AdError?)
        fun onAdImpression2(provider: AdProvider, id: String?, info: ResponseInfo?)
        fun onAdDismissed2(provider: AdProvider, id: String?)
        fun onRewarded2(provider: AdProvider, amount: Int)
    }

}
