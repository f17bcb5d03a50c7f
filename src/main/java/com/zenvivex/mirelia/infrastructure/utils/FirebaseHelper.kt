/*
 * Wraps Firebase Remote Config and Analytics for the app. init records the first-launch time as a
 * user property, then runs three async steps in order: set defaults, apply settings, fetch and
 * activate. Each step starts from the previous one's completion listener. After a successful
 * activation, the stored experiment id is compared with the fetched one to report A/B test start
 * or end. The getters read remote values once remoteConfig exists and fall back to hard-coded
 * numbers before init.
 */
package com.zenvivex.mirelia.infrastructure.utils

import analytics.FirebaseAnalyticsHelper
import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import time.Clock

class FirebaseHelper(
    private val prefUtils: PrefUtils,
    private val trackingUtils: TrackingUtils,
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    private val clock: Clock
) {

    companion object {
        /**
         * Installed before any fetch, so getters return these until remote values are activated.
         * experiment_group and subscription_suggestion have no entry here.
         */
        private fun getDefaults(): Map<String, Any> = mapOf(
            "daily_free_minutes" to 10,
            "classic_dialog_scheme" to false,
            "experiment_id" to "none",
            "paywall_freq_openings" to 5,
            "show_ads_info_bubble" to true,
            "player_freq_openings" to 5,
            "paywall_freq_minutes" to 5,
            "player_freq_minutes" to 5,
            "show_one_day_purchase_first" to true
        )
    }

    /**
     * Null until init, so every getter checks it and uses its inline fallback when read earlier.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null

    val dailyFreeMinutes: Int
        get() = remoteConfig?.getLong("daily_free_minutes")?.toInt() ?: 10

    val experimentGroup: String?
        get() = remoteConfig?.getString("experiment_group")

    /**
     * Built from player_freq_minutes: 5 gives 5 * 60 * 1000 = 300000.
     */
    val playerFreqMillis: Int
        get() = (remoteConfig?.getLong("player_freq_minutes")?.toInt() ?: 5) * 60 * 1000

    val playerFreqOpenings: Int
        get() = remoteConfig?.getLong("player_freq_openings")?.toInt() ?: 5

    val shouldShowAdsInfoBubble: Boolean
        get() = remoteConfig?.getBoolean("show_ads_info_bubble") ?: true

    val isClassicDialogScheme: Boolean
        get() = remoteConfig?.getBoolean("classic_dialog_scheme") ?: false

    fun isSubscriptionSuggestionEnabled(): Boolean = remoteConfig?.getBoolean("subscription_suggestion") ?: false

    fun setUserId(userId: String) {
        firebaseAnalyticsHelper.setUserId(userId)
    }

    fun init(activity: Activity) {
        remoteConfig = FirebaseRemoteConfig.getInstance()

        var firstLaunchTimestamp = prefUtils.firstLaunchTimestamp
        // A stored 0 means no first launch was recorded. The current time is saved once, so later
        // launches report the same timestamp.
        if (firstLaunchTimestamp == 0L) {
            firstLaunchTimestamp = clock.currentTimeMillis()
            prefUtils.firstLaunchTimestamp = firstLaunchTimestamp
        }
        val timestampString = SimpleDateFormat("yyyyMMddhhmmss", Locale.US)
            .format(Date(firstLaunchTimestamp))

        FirebaseAnalytics.getInstance(activity)
            .setUserProperty("first_launch", timestampString)

        // Settings, and then fetching, begin only after defaults are in place, so activated values
        // replace the defaults instead of racing them.
        remoteConfig?.setDefaultsAsync(getDefaults())?.addOnCompleteListener { task ->
            fetchRemoteConfig(activity, task)
        }

        // The analytics refresh runs on the IO dispatcher in a fresh scope, and only when an
        // access token is stored.
        if (prefUtils.hasAccessToken) {
            CoroutineScope(Dispatchers.IO).launch {
                firebaseAnalyticsHelper.refresh()
            }
        }
    }

    /**
     * Continues whether or not the defaults task succeeded, since the task argument is never read.
     */
    private fun fetchRemoteConfig(activity: Activity, it: Task<Void?>) {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .build()
        remoteConfig?.setConfigSettingsAsync(configSettings)?.addOnCompleteListener { task ->
            activateConfig(activity, task)
        }
    }

    private fun activateConfig(activity: Activity, it: Task<Void?>) {
        // The listener is bound to the activity, so Play Services drops it if the activity stops
        // before the fetch finishes.
        remoteConfig?.fetchAndActivate()
            ?.addOnCompleteListener(activity) { activateTask ->
                syncExperiment(activateTask)
            }
    }

    private fun syncExperiment(task: Task<Boolean?>) {
        // On failure nothing is saved, so the comparison runs again on the next successful
        // activation.
        if (task.isSuccessful) {
            var oldExperiment = prefUtils.firebaseExperiment
            if (oldExperiment.isNullOrEmpty()) {
                oldExperiment = "none"
            }
            var currentExperimentId = remoteConfig?.getString("experiment_id")
            if (currentExperimentId.isNullOrEmpty()) {
                currentExperimentId = "none"
            }
            // Example: stored none and fetched exp_a reports a start of exp_a. Stored exp_a and
            // fetched exp_b reports exp_a over, then exp_b started. Equal ids report nothing.
            if (oldExperiment != currentExperimentId) {
                if (oldExperiment == "none") {
                    trackingUtils.reportAbTestStart(currentExperimentId)
                } else if (currentExperimentId == "none") {
                    trackingUtils.reportAbTestOver(oldExperiment)
                } else {
                    trackingUtils.reportAbTestOver(oldExperiment)
                    trackingUtils.reportAbTestStart(currentExperimentId)
                }
            }
            // Saved even when unchanged; tracking gets null instead of the "none" marker.
            prefUtils.firebaseExperiment = currentExperimentId
            if ("none" != currentExperimentId) {
                trackingUtils.abExperimentId = currentExperimentId
            } else {
                trackingUtils.abExperimentId = null
            }
        }
    }
}
