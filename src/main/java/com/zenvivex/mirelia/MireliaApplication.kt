/*
 * Sets up each app process at start-up. It works out whether this is the app's main process,
 * starts analytics, attribution and key-value storage, applies the night-mode preference, sends
 * attribution callbacks to the router as deep links, and creates notification channels. A
 * lifecycle tracker keeps weak references to whichever MainActivity or ReaderActivity is resumed,
 * stored in companion fields, so other code can reach the foreground screen without keeping it
 * alive. onCreate fills in the companion's process fields, so reading them earlier gives the
 * defaults: a null name and a main-process flag of true.
 */
package com.zenvivex.mirelia

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.Process
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.zenvivex.mirelia.infrastructure.utils.AppLogger
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.ui.reader.ReaderActivity
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tencent.mmkv.MMKV
import com.yandex.metrica.AppMetricaDeviceIDListener
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import dagger.hilt.android.HiltAndroidApp
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import javax.inject.Inject

@HiltAndroidApp
class MireliaApplication : Hilt_MireliaApplication() {

    /**
     * Hilt injects these during super.onCreate(), so onCreate must not read them above that call.
     */
    @Inject lateinit var prefUtils: PrefUtils
    @Inject lateinit var router: Router
    @Inject lateinit var trackingUtils: TrackingUtils

    companion object {
        /**
         * ActivityLifecycleTracker sets these only while the matching activity is resumed, and
         * they are null otherwise; the weak reference still lets the activity be collected if a
         * pause is never seen.
         */
        private var mainActivityWeakReference: WeakReference<MainActivity>? = null
        private var readerActivityWeakReference: WeakReference<ReaderActivity>? = null

        private var processName: String? = null
        private var isMainProcess = true

        private fun getReaderActivity(): ReaderActivity? =
            readerActivityWeakReference?.get()

        /**
         * MainActivity takes precedence when both are resumed; the result is null when neither is,
         * for example between one activity pausing and the next resuming.
         */
        fun getCurrentActivity(): AppCompatActivity? =
            getMainActivity() ?: getReaderActivity()

        fun getMainActivity(): MainActivity? = mainActivityWeakReference?.get()
        fun getProcessName(): String? = processName
        fun isMainProcess(): Boolean = isMainProcess

        var isTest = false
    }

    /**
     * Uses the public API on Android 13 and newer, then on Android 9 and newer; older releases
     * call ActivityThread.currentProcessName by reflection. Each reflection failure is rethrown as
     * a RuntimeException, which isMainProcess catches. A non-String result becomes null.
     */
    private fun getCurrentProcessName(): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Process.myProcessName()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            try {
                val c = Class.forName("android.app.ActivityThread")
                val m = c.getDeclaredMethod("currentProcessName")
                val result = m?.invoke(null)
                result as? String?
            } catch (e: ClassNotFoundException) {
                throw RuntimeException(e)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException(e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e)
            } catch (e: SecurityException) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * Stores the name in the companion as a side effect and compares it with packageName, because
     * the default process is named after the package. A secondary process such as
     * "package:remote", or a null name, gives false. A RuntimeException from the lookup falls back
     * to true.
     */
    private fun isMainProcess(): Boolean {
        return try {
            processName = getCurrentProcessName()
            AppLogger.info(this, "Process name is $processName")
            processName == packageName
        } catch (e: RuntimeException) {
            true
        }
    }

    override fun onCreate() {

        // Must come first: the Firebase call below depends on this flag, and other code reads it
        // through the companion.
        isMainProcess = isMainProcess()

        if (!isMainProcess) {
            FirebaseApp.initializeApp(this)
        }

        val config = YandexMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000")
        YandexMetrica.activate(applicationContext, config.build())
        YandexMetrica.enableActivityAutoTracking(this)

        // init MMKV storage; its native library can't be loaded in test environments
        try {
            MMKV.initialize(applicationContext)
        } catch (e: UnsatisfiedLinkError) {
            // Start-up continues without MMKV; the failure is only reported and logged.
            FirebaseCrashlytics.getInstance().recordException(e)
            AppLogger.warning(this, "We are in test environment")
        }

        // Logging is enabled only in debug builds.
        AppLogger.setEnabled(BuildConfig.DEBUG)
        // Hilt field injection happens here, which is why prefUtils, router and trackingUtils are
        // first used below this call.
        super.onCreate()

        // Huawei devices on Android 6.0 keep a partial wake lock for the process lifetime
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Build.MANUFACTURER == "Huawei") {
            (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "mirelia:LocationManagerService"
            ).acquire()
        }

        // A stored dark-mode preference forces night mode; otherwise the system setting decides,
        // so light mode is never forced.
        AppCompatDelegate.setDefaultNightMode(
            if (prefUtils.isDarkMode) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        )

        // Errors and empty results are dropped. deep_link_value is preferred and af_dp is the
        // fallback, so a link carrying both routes to deep_link_value. If both are absent, the
        // router is still called with null.
        AppsFlyerLib.getInstance().subscribeForDeepLink { deepLinkResult ->

            if (deepLinkResult.error != null) {
                AppLogger.error(this, "There was an error getting Deep Link data")
                return@subscribeForDeepLink
            }

            val deepLinkObj = deepLinkResult.deepLink ?: return@subscribeForDeepLink

            val deepLink = deepLinkObj.getStringValue("deep_link_value")
                ?: deepLinkObj.getStringValue("af_dp")
            router.handleDeepLink(deepLink, this)
        }

        val conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(map: Map<String, Any>) {
                trackingUtils.setCampaignInfo(
                    map["media_source"] as String?,
                    map["campaign"] as String?
                )
                AppLogger.info(this@MireliaApplication,
                    "On AppsFlyer conversion data success: $map")
                // Routes only when the map reports a first launch and no attribution route has
                // opened yet. The flag is set only when the router reports it handled the link, so
                // a rejected link leaves the flag clear.
                val isFirstLaunch = map["is_first_launch"] as? Boolean
                if (isFirstLaunch != null && isFirstLaunch && !prefUtils.isAfRouteOpened) {
                    // Example: deep_link_value "x" with af_dp "y" routes "x"; with no
                    // deep_link_value it routes "y". A non-String deep_link_value is not replaced
                    // by af_dp; the cast then yields null.
                    val deepLink = (map["deep_link_value"]
                        ?: map["af_dp"]) as? String
                    if (router.handleDeepLink(deepLink, this@MireliaApplication)) {
                        prefUtils.isAfRouteOpened = true
                    }
                }
            }
            override fun onConversionDataFail(s: String) {
                AppLogger.warning(this@MireliaApplication, "On AppsFlyer conversion data fail: $s")
            }
            // Unlike the conversion path, this routes on every app-open attribution, with no
            // first-launch or once-only check; a null map gives a null link.
            override fun onAppOpenAttribution(map: MutableMap<String, String>?) {
                AppLogger.info(this@MireliaApplication,
                    "On AppsFlyer app open attribution: $map")
                val deepLink = map?.get("deep_link_value")
                    ?: map?.get("af_dp")
                router.handleDeepLink(deepLink, this@MireliaApplication)
            }
            override fun onAttributionFailure(s: String) {
                AppLogger.warning(this@MireliaApplication, "On AppsFlyer attribution failure: $s")
            }
        }
        // init registers the key and the conversion listener; start then begins tracking for this
        // application.
        AppsFlyerLib.getInstance()
            .init("YOUR_APPSFLYER_DEV_KEY", conversionListener, applicationContext)
        AppsFlyerLib.getInstance().start(this)
        // The ID arrives asynchronously. It is stored only when non-empty, and errors are ignored,
        // so appMetricaDeviceId keeps whatever value it had before.
        YandexMetrica.requestAppMetricaDeviceID(object :
            AppMetricaDeviceIDListener {
            override fun onLoaded(s: String?) {
                if (!TextUtils.isEmpty(s)) {
                    trackingUtils.appMetricaDeviceId = s!!
                }
            }

            override fun onError(reason: AppMetricaDeviceIDListener.Reason) {
            }

        })

        // Read once at start-up and kept in Utils.cachedSource for other code.
        Utils.cachedSource = AppsFlyerLib.getInstance().getAppsFlyerUID(this)

        // Reset on every process start, including secondary processes, because onCreate runs in
        // each one.
        prefUtils.listenedSeconds = 0

        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

        // Notification channels exist only from Android 8.0. Creating a channel whose ID already
        // exists keeps the user's settings for it, so repeating this on each start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    getString(R.string.default_notification_channel_id),
                    getString(R.string.common_notifications_channel_description),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "com.zenvivex.listen.adspushchannel",
                    getString(R.string.reminder_notifications_channel_description),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "com.zenvivex.listen.reminderpushchannel",
                    getString(R.string.reminder_notifications_channel_description),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
            // The player channel has low importance with lights, vibration, sound and badge turned
            // off, so playback notifications stay quiet.
            val channel = NotificationChannel(
                "player_channel",
                getString(R.string.player_notifications_channel_description),
                NotificationManager.IMPORTANCE_LOW)
            channel.enableLights(false)
            channel.enableVibration(false)
            channel.setSound(null, AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            channel.setShowBadge(false)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Acts only on resume and pause, so a reference exists only while its activity is in the
     * foreground.
     */
    class ActivityLifecycleTracker : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity) {}

        /**
         * Clears only the reference for the pausing activity's own type; a ReaderActivity pausing
         * leaves the MainActivity reference in place.
         */
        override fun onActivityPaused(activity: Activity) {
            if (activity is MainActivity) {
                mainActivityWeakReference?.clear()
                mainActivityWeakReference = null
            } else if (activity is ReaderActivity) {
                readerActivityWeakReference?.clear()
                readerActivityWeakReference = null
            }
        }
        /**
         * A newly resumed instance of the same type replaces the earlier reference.
         */
        override fun onActivityResumed(activity: Activity) {
            if (activity is MainActivity) {
                mainActivityWeakReference = WeakReference(activity)
            } else if (activity is ReaderActivity) {
                readerActivityWeakReference = WeakReference(activity)
            }
        }
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
    }
}
