/*
 * Collects analytics events, adds shared base parameters and device identifiers to them, and
 * passes them to the analytics SDKs and to the server. Screen tracking runs trackEventWithType or
 * trackLimitedEvent, then trackTimedEvent, prepareEvent and sendEvent, which uploads a multipart
 * JSON part with an optional JPEG screenshot. When the device is offline or the upload fails,
 * sendEvent writes both to app files, and uploadCachedRecords resends those files and deletes
 * them. Other report methods pass their parameters to logEvent2, except the Admob ones, which go
 * straight to AppsFlyer. analyticsEnabled, userId and the campaign fields are read each time an
 * event is built, and changing userId or the campaign info reports the AppMetrica profile again.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.provider.Settings
import android.view.View
import api.model.EventsResponse
import api.model.User
import com.zenvivex.mirelia.MireliaApplication
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.profile.Attribute
import com.yandex.metrica.profile.UserProfile
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStreamReader
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import network.NetworkHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import time.Clock

class TrackingUtils(
    private val clock: Clock,
    private val networkHelper: NetworkHelper,
    private val prefUtils: PrefUtils,
    private val apiInterface: ApiInterface,
    private val context: Context,
) {

    var productId: Int = 0
    /**
     * Each assignment, including null, runs updateUserProfile, so the AppMetrica profile ID is
     * refreshed whenever this value changes.
     */
    var userId: String? = null
        set(value) {
            field = value
            updateUserProfile()
        }

    var appMetricaDeviceId: String? = null
    var googleAdId: String? = null
    /**
     * Gates every user-identifying value: user_id in base params, authToken, googleAdId,
     * merchant_id and the AppMetrica profile ID are only attached while this is true.
     */
    var analyticsEnabled = false

    var abExperimentId: String? = null

    private var mediaSource: String? = null
    private var campaign: String? = null

    private var trackingDisabled = false

    /**
     * The SupervisorJob keeps one failed upload from cancelling the others launched in this scope,
     * and Dispatchers.IO keeps network and file work off the main thread.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Copies the non-empty attribution values into Firebase user properties, and skips any that
     * are null or empty.
     */
    private fun reportFirebaseCampaign() {
        if (trackingDisabled) {
            return
        }
        mediaSource?.takeIf { it.isNotEmpty() }?.let {
            FirebaseAnalytics.getInstance(context).setUserProperty("af_media_source", it)
        }
        campaign?.takeIf { it.isNotEmpty() }?.let {
            FirebaseAnalytics.getInstance(context).setUserProperty("af_campaign", it)
        }
    }

    /**
     * Always reports a profile, even one with no attributes when both campaign fields are null or
     * empty. The profile ID is set only when analyticsEnabled is true.
     */
    private fun updateUserProfile() {
        if (trackingDisabled) {
            return
        }
        val userProfile = UserProfile.newBuilder()
        mediaSource?.takeIf { it.isNotEmpty() }?.let {
            userProfile.apply(Attribute.customString("af_media_source").withValue(it))
        }
        campaign?.takeIf { it.isNotEmpty() }?.let {
            userProfile.apply(Attribute.customString("af_campaign").withValue(it))
        }
        if (analyticsEnabled) {
            YandexMetrica.setUserProfileID(userId)
        }
        YandexMetrica.reportUserProfile(userProfile.build())
    }

    /**
     * Merges the base params with the caller's params, so caller keys win on a clash (for example
     * a caller "user_id" replaces the base one). It logs the merged map and returns it as a new
     * mutable map that sendEvent goes on to extend.
     */
    private fun logEvent2(event: String, params: Map<String, Any?>?): MutableMap<String, Any?> {
        val fullParams = buildBaseParams()
        if (params != null) {
            fullParams.putAll(params)
        }
        when (event) {
            "load" -> {}
            "screen" -> {}
        }
        AppLogger.info(this, "Sent event `$event` with params: $fullParams")
        return fullParams
    }

    private fun prepareEvent(
        eventName: String,
        type: String?,
        key: String?,
        param: Int,
        depth: Int,
        query: String?,
        numberOfResults: Int,
        takeScreenshot: Boolean,
        delay: Long,
    ) {
        val map = buildBaseParams()

        // type and depth are always present, even when type is null, while the key and query
        // entries below are optional.
        map.put("type", type)
        map.put("depth", depth)
        if (!key.isNullOrEmpty()) {
            // The caller picks the key name, so a key such as "type" or "depth" would overwrite
            // the value put above.
            map.put(key, param)
        }

        // The result count is only sent along with a non-empty query, so the -1 that
        // trackLimitedEvent passes never reaches the map.
        if (!query.isNullOrEmpty()) {
            map.put("query", query)
            map.put("search_results_count", numberOfResults)
        }

        if (delay > 0) {
            map.put("delay", delay)
        }

        // Captures the root content view of the current activity, and gives null when there is no
        // current activity, so the event then goes out without an image.
        val bitmap = if (takeScreenshot) {
            MireliaApplication.getCurrentActivity()?.let { activity ->
                val view: View = activity.findViewById(android.R.id.content)
                Utils.captureViewBitmap(view)
            }
        } else {
            null
        }

        sendEvent(eventName, map, bitmap)
    }

    // Sends the event to the server, falling back to the on-disk cache when offline or when the upload fails.
    private fun sendEvent(eventName: String, params: Map<String, Any?>?, screenshot: Bitmap?) {
        val fullParams = logEvent2(eventName, params)
        AppsFlyerLib.getInstance().logEvent(context, eventName, fullParams)

        // Both the token and the ad id are added only after logEvent2 has returned, so they never
        // appear in the AppAppLogger line and are only attached when analyticsEnabled is true.
        prefUtils.accessToken?.takeIf { analyticsEnabled }?.let {
            fullParams["authToken"] = it
        }

        googleAdId?.takeIf { analyticsEnabled }?.let {
            fullParams["googleAdId"] = it
        }

        Utils.cachedSource?.let {
            fullParams["appsflyerDeviceId"] = it
        }

        appMetricaDeviceId?.let {
            fullParams["appmetricaDeviceId"] = it
        }

        fullParams["appVersionName"] = "13.5.4(542)"
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.let {
            fullParams["androidId"] = it
        }
        fullParams["appPackageName"] = "com.zenvivex.listen"
        fullParams["osName"] = "Android"
        fullParams["osVersion"] = Build.VERSION.RELEASE

        fullParams["eventDate"] = clock.currentTimeMillis()
        fullParams["eventName"] = eventName

        // The caller's own params are sent twice: merged at the top level by logEvent2 and again
        // nested under eventData.
        params?.let {
            fullParams["eventData"] = params
        }

        val jsonObject = JSONObject(fullParams)

        // Events built while offline are written to the cache straight away, without going through
        // the multipart build below.
        if(!networkHelper.isNetworkAvailable(false)) {
            cacheEvent(jsonObject, screenshot)
            return
        }

        val jsonPart = MultipartBody.Part.createFormData(
            "eventJson",
            null,
            jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()),
        )

        var imagePart: MultipartBody.Part? = null
        if (screenshot != null) {
            val stream = ByteArrayOutputStream()
            // JPEG quality 30, the same setting cacheEvent uses when it stores the screenshot.
            screenshot.compress(Bitmap.CompressFormat.JPEG, 30, stream)
            imagePart = MultipartBody.Part.createFormData(
                "image",
                "screenshot.jpg",
                stream.toByteArray().toRequestBody("image/jpeg".toMediaType()),
            )
        }

        // The upload runs on the IO scope, so this method returns before the request finishes. A
        // failed result writes the same JSON and bitmap to the cache for uploadCachedRecords.
        coroutineScope.launch {
            apiInterface.postEventWithImage(jsonPart, imagePart).onFailure {
                cacheEvent(jsonObject, screenshot)
            }
        }
    }

    // Stores the event (and its screenshot) in the app files so uploadCachedRecords can send it later.
    private fun cacheEvent(json: JSONObject, screenshot: Bitmap?) {
        // A background thread with priority 1 keeps the file writes off the caller's thread, and
        // synchronizing on the instance makes concurrent cache writes run one at a time.
        thread(priority = 1) {
            synchronized(this@TrackingUtils) {
                // The JSON and JPEG share this base name, which is how uploadCachedRecords pairs
                // them by swapping the extension.
                val filename = "tracking_cache_${clock.currentTimeMillis()}"
                val jsonData = json.toString()
                var isSuccess = false
                try {
                    context.openFileOutput("$filename.json", Context.MODE_PRIVATE).use { outputStream ->
                        outputStream.write(jsonData.toByteArray())
                        isSuccess = true
                    }
                } catch (e: Throwable) {
                }

                // The screenshot is only written when the JSON write succeeded, so a JPEG is never
                // left without the JSON file that uploadCachedRecords looks for.
                if (isSuccess && screenshot != null) {
                    val stream = ByteArrayOutputStream()
                    screenshot.compress(Bitmap.CompressFormat.JPEG, 30, stream)
                    val jpegData = stream.toByteArray()
                    try {
                        context.openFileOutput("$filename.jpg", Context.MODE_PRIVATE).use { outputStream ->
                            outputStream.write(jpegData)
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * has_subscription is always set, ab_experiment_id only when non-null, and user_id only when
     * userId is non-null and analyticsEnabled is true.
     */
    private fun buildBaseParams(): MutableMap<String, Any?> {
        val params = mutableMapOf<String, Any?>()

        abExperimentId?.let {
            params["ab_experiment_id"] = it
        }

        userId?.takeIf { analyticsEnabled }?.let {
            params["user_id"] = it
        }

        params["has_subscription"] = prefUtils.isExpirationInFuture

        return params
    }

    /**
     * Returns the file text with a "\n" after every line, "" for an empty file, and null when
     * opening or reading throws.
     */
    private fun readFile(context: Context, filename: String): String? {
        var result: String? = null
        try {
            context.openFileInput(filename).use { inputStream ->
                BufferedReader(InputStreamReader(inputStream)).use { reader ->
                    val stringBuilder = StringBuilder()
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        stringBuilder.append(line).append("\n")
                    }
                    result = stringBuilder.toString()
                }
            }
        } catch (e: Throwable) {
        }
        return result
    }

    fun reportPlayerError(error: String, user: User, productId: Int) {
        val params = LinkedHashMap<String, Any>()
        params["Error"] = error
        params["Has subscription"] = user.isLocked
        params["Product ID"] = productId
        logEvent2("Player error", params)
    }

    fun reportPromo(event: String, offerId: String?, source: String?) {
        val params = LinkedHashMap<String, Any?>()
        params["event"] = event
        source?.let {
            params["source"] = it
        }
        offerId?.let {
            params["offer_id"] = it
        }
        logEvent2("Promo", params)
    }

    fun reportInAppConsumeError(responseCode: Int, sku: String?) {
        val params = buildBaseParams()
        params["response_code"] = responseCode
        sku?.let {
            params["sku"] = it
        }
        logEvent2("In-App consume error", params)
    }

    /**
     * The timestamp is taken from the injected clock when the method is called, not when any
     * upload happens.
     */
    fun reportReminderPushOpened(bookId: Int) {
        val params = mapOf(
            "timestamp" to clock.currentTimeMillis(),
            "book_id" to bookId,
        )
        logEvent2("Reminder push opened", params)
    }

    fun reportReminderPushShown(bookId: Int) {
        val params = mapOf(
            "timestamp" to clock.currentTimeMillis(),
            "book_id" to bookId,
        )
        logEvent2("Reminder push shown", params)
    }

    fun reportServerPushOpened(pushId: Long) {
        val params = mapOf(
            "timestamp" to clock.currentTimeMillis(),
            "push_id" to pushId,
        )
        logEvent2("Server push opened", params)
    }

    fun reportServerPushShown(pushId: Long) {
        val params = mapOf(
            "timestamp" to clock.currentTimeMillis(),
            "push_id" to pushId,
        )
        logEvent2("Server push shown", params)
    }

    /**
     * Events without a name are dropped. product_id is written last, so it replaces any product_id
     * that came inside event.params.
     */
    fun trackEvent(event: EventsResponse.Event) {
        val eventName = event.eventName
        if (eventName != null) {
            val params = mutableMapOf<String, Any?>()
            event.params?.let {
                params.putAll(it)
            }
            event.productId?.let {
                params["product_id"] = it
            }
            logEvent2(eventName, params)
        }
    }

    fun reportReviewFlowRequest(source: String) {
        logEvent2("Review flow request", mapOf("source" to source))
    }

    fun trackEventWithType(eventName: String, type: String, depth: Int) {
        trackLimitedEvent(eventName, type, null, -1, depth)
    }

    /**
     * The first five screenshots are counted across launches through prefUtils. With a count of 4
     * a screenshot is taken and the count becomes 5. From 5 on no screenshot is taken and the
     * counter stays unchanged.
     */
    fun trackLimitedEvent(eventName: String, type: String, key: String?, param: Int, depth: Int) {
        val viewCount = prefUtils.screenViewCount
        val takeScreenshot = viewCount < 5
        if (takeScreenshot) {
            prefUtils.screenViewCount = viewCount + 1
        }
        trackTimedEvent(eventName, type, key, param, depth, null, -1, takeScreenshot)
    }

    fun trackTimedEvent(
        eventName: String,
        type: String,
        key: String?,
        param: Int,
        depth: Int,
        query: String?,
        numberOfResults: Int,
        takeScreenshot: Boolean,
    ) {
        // When Utils.playbackPosition is positive, the delay is now minus that value minus 1000.
        // For example 50000 - 47000 - 1000 = 2000. A delay of 0 or below is left out by
        // prepareEvent.
        prepareEvent(
            eventName,
            type,
            key,
            param,
            depth,
            query,
            numberOfResults,
            takeScreenshot,
            if (Utils.playbackPosition > 0) clock.currentTimeMillis() - Utils.playbackPosition - 1000 else 0,
        )
    }

    /**
     * Assigns both fields before the two report calls, because each call reads them. Passing null
     * or empty clears the attribute from later profiles and properties.
     */
    fun setCampaignInfo(mediaSource: String?, campaign: String?) {
        this.mediaSource = mediaSource
        this.campaign = campaign
        updateUserProfile()
        reportFirebaseCampaign()
    }

    fun reportStreamSwitched(productId: Int, error: String?, host: String?) {
        val params = buildBaseParams()
        params["product_id"] = productId
        error?.takeIf { it.isNotEmpty() }?.let {
            params["error"] = it
        }
        host?.takeIf { it.isNotEmpty() }?.let {
            params["host"] = it
        }
        logEvent2("Stream switched", params)
    }

    fun reportTransaction(source: String, orderId: String?, success: Boolean, errorCode: Int) {
        val params = LinkedHashMap<String, Any?>()
        params["Source"] = source
        params["Result code"] = errorCode
        // Without an order id, the Success flag is forced to false whatever the caller passed.
        if (orderId != null) {
            params["Product ID"] = orderId
            params["Success"] = success
        } else {
            params["Product ID"] = "No product ID"
            params["Success"] = false
        }
        logEvent2("Transaction", params)
    }

    /**
     * Uploads run one after another inside a single coroutine. Files that are empty, unreadable or
     * hold invalid JSON are deleted along with their JPEG, and files whose upload fails stay on
     * disk for the next call.
     */
    fun uploadCachedRecords() {
        coroutineScope.launch {
            val directory = context.filesDir
            val files = directory.listFiles() ?: return@launch

            for (file in files) {
                val filename = file.name
                if (!filename.startsWith("tracking_cache") || !filename.endsWith(".json")) {
                    continue
                }

                val jsonData = readFile(context, filename)
                // Derives the screenshot name from the JSON name, so tracking_cache_123.json pairs
                // with tracking_cache_123.jpg.
                val screenshotFile = File(directory, filename.replace(".json", ".jpg"))

                if (jsonData.isNullOrEmpty()) {
                    file.delete()
                    screenshotFile.delete()
                    continue
                }

                val jsonObject = try {
                    JSONObject(jsonData)
                } catch (e: JSONException) {
                    file.delete()
                    screenshotFile.delete()
                    continue
                }

                val jsonPart = MultipartBody.Part.createFormData(
                    "eventJson",
                    null,
                    jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()),
                )
                var imagePart: MultipartBody.Part? = null
                // A missing, empty or unreadable screenshot still lets the JSON go up, with no
                // image part.
                if (screenshotFile.exists()) {
                    try {
                        val bytes = screenshotFile.readBytes()
                        if (bytes.isNotEmpty()) {
                            imagePart = MultipartBody.Part.createFormData(
                                "image",
                                "screenshot.jpg",
                                bytes.toRequestBody("image/jpeg".toMediaType()),
                            )
                        }
                    } catch (e: Throwable) {
                    }
                }

                val result = apiInterface.postEventWithImage(jsonPart, imagePart)
                if (result.isSuccess) {
                    file.delete()
                    screenshotFile.delete()
                }
            }
        }
    }

    fun reportUserReset(source: String?, insiderId: String?) {
        val params = LinkedHashMap<String, Any?>()
        source?.let { params["reason"] = it }
        insiderId?.takeIf { analyticsEnabled }?.let {
            params["merchant_id"] = it
        }
        logEvent2("User reset", params)
    }

    /**
     * Only the non-null, non-empty values are added as parameters, and the event name is chosen
     * from type.
     */
    fun reportAdEvent(type: AdEventType, event: String?, day: Int? = null, ad: Int? = null, error: Int? = null) {
        val params = LinkedHashMap<String, Any?>()
        if (!event.isNullOrEmpty()) {
            params["Event"] = event
        }
        day?.let {
            params["day"] = it
        }
        ad?.let {
            params["ad"] = it
        }
        error?.let {
            params["Error"] = it
        }
        val eventName = when (type) {
            AdEventType.ADMOB -> "Admob event"
            AdEventType.YANDEX -> "Yandex ad event"
            AdEventType.CUSTOM -> "Custom ad event"
        }
        logEvent2(eventName, params)
    }

    fun reportAdmobBannerClick(type: String) {
        val params = buildBaseParams()
        params["type"] = type
        AppsFlyerLib.getInstance().logEvent(context, "admob_banner_click", params)
    }

    fun reportAdmobBannerShow(type: String) {
        val params = buildBaseParams()
        params["type"] = type
        AppsFlyerLib.getInstance().logEvent(context, "admob_banner_show", params)
    }

    fun reportAdmobInterstitialShow(type: String) {
        val params = buildBaseParams()
        params["type"] = type
        AppsFlyerLib.getInstance().logEvent(context, "admob_interstitial_show", params)
    }

    fun reportAdmobRewardedClick(type: String) {
        val params = buildBaseParams()
        params["type"] = type
        AppsFlyerLib.getInstance().logEvent(context, "admob_rewarded_click", params)
    }

    fun reportAdmobRewardedReward(type: String) {
        val params = buildBaseParams()
        params["type"] = type
        AppsFlyerLib.getInstance().logEvent(context, "admob_rewarded_reward", params)
    }

    fun reportAdmobRewardedRewardAmount(amount: Long) {
        // The amount becomes part of the event name, so an amount of 10 logs
        // "admob_rewarded_reward10" with no parameters.
        AppsFlyerLib.getInstance().logEvent(context, "admob_rewarded_reward$amount", null)
    }

    fun reportAdmobRewardedShow(type: String) {
        val params = buildBaseParams()
        params["type"] = type
        AppsFlyerLib.getInstance().logEvent(context, "admob_rewarded_show", params)
    }

    fun reportBookFinished(productId: Int, productType: ContentType) {
        val params = mapOf(
            "product_id" to productId,
            "type" to productType.toString(),
        )
        logEvent2("Book finished", params)
    }

    fun reportBuyProcessError(error: String) {
        val params = mapOf("Error" to error)
        logEvent2("Buy process error", params)
    }

    /**
     * A null prefLine logs nothing. Otherwise it is sent as experiment_id.
     */
    fun reportAbTestOver(prefLine: String?) {
        prefLine?.let {
            val params = mapOf("experiment_id" to it)
            logEvent2("ab_test_over", params)
        }
    }

    fun reportAbTestStart(prefLine: String?) {
        prefLine?.let {
            val params = mapOf("experiment_id" to it)
            logEvent2("ab_test_start", params)
        }
    }

    fun reportAdBlock(result: Boolean) {
        val params = mapOf("has_ad_block" to result)
        logEvent2("AdBlock", params)
    }

    enum class AdEventType {
        ADMOB,
        YANDEX,
        CUSTOM,
    }

    companion object
}
