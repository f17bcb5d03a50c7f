/*
 * Persists app settings as typed properties over a Preferences DataStore. Each getter and setter
 * goes through a small set of typed helpers that build a key from a string constant and block on
 * the DataStore until the read or edit finishes. Reads take the first snapshot of the data flow
 * and fall back to zero, false or null for a missing key, while writes with a null value remove
 * the key. The store name depends on the process, the main process migrates the legacy default
 * SharedPreferences file on first load, and a corrupted file is rebuilt from a few legacy values.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.content.Context
import android.preference.PreferenceManager
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.zenvivex.mirelia.MireliaApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Date
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking

/**
 * The Context reaches the DataStore and the legacy preferences; the CoroutineContext is where
 * every blocking read and write runs.
 */
class PrefUtils(private val context: Context, private val coroutineContext: CoroutineContext) {
  /**
   * These two fields are held in memory only and are never written to the DataStore, so they start
   * as null for each new instance.
   */
  var cachedUserId: String? = null
  var currentExperiment: String? = null

  var merchantId: String?
    get() = getString(KEY_MERCHANT_ID)
    set(value) = putString(KEY_MERCHANT_ID, value)

  /**
   * The two keys are written as two separate edits, and a missing key reads as 0L, so an unset
   * pair reads as (0, 0).
   */
  var nextPaywallTimestamps: Pair<Long, Long>
    get() {
      return Pair(getLong(KEY_NEXT_PAYWALL_TIMESTAMP_1), getLong(KEY_NEXT_PAYWALL_TIMESTAMP_2))
    }
    set(value) {
      putLong(KEY_NEXT_PAYWALL_TIMESTAMP_1, value.first)
      putLong(KEY_NEXT_PAYWALL_TIMESTAMP_2, value.second)
    }

  var isOfferOneDayAfterYear: Boolean
    get() = getBoolean(KEY_ONE_DAY_AFTER_YEAR_DIALOG_COUNTER)
    set(value) = putBoolean(KEY_ONE_DAY_AFTER_YEAR_DIALOG_COUNTER, value)

  var isOpenedAppsflyerLink: Boolean
    get() = getBoolean(KEY_OPENED_APPSLFYER_LINK)
    set(value) = putBoolean(KEY_OPENED_APPSLFYER_LINK, value)

  var isOpenedFbLink: Boolean
    get() = getBoolean(KEY_OPENED_FB_LINK)
    set(value) = putBoolean(KEY_OPENED_FB_LINK, value)

  var speed: Float
    get() {
      var speed = getFloat(KEY_SPEED)
      // Zero counts as unset: a missing key gives 0f, which is replaced by 1f and written back, so
      // the first read also persists the default. An explicitly stored 0f is treated the same way.
      if (speed == 0f) {
        speed = 1f
        putFloat(KEY_SPEED, 1f)
      }
      return speed
    }
    set(value) {
      putFloat(KEY_SPEED, value)
    }

  var purchaseDialogTimestamp: Long
    get() = getLong(KEY_PURCHASE_DIALOG_TIMESTAMP)
    set(value) = putLong(KEY_PURCHASE_DIALOG_TIMESTAMP, value)

  var rateCount: Int
    get() = getInt(KEY_RATE_COUNT)
    set(value) = putInt(KEY_RATE_COUNT, value)

  var isReceivePush: Boolean
    get() = getBoolean(KEY_RECEIVE_PUSH)
    set(value) = putBoolean(KEY_RECEIVE_PUSH, value)

  var screenViewCount: Int
    get() = getInt(KEY_SCREEN_VIEW_COUNT)
    set(value) = putInt(KEY_SCREEN_VIEW_COUNT, value)

  var sdkInt: Int
    get() = getInt(KEY_LAST_API_VERSION)
    set(value) = putInt(KEY_LAST_API_VERSION, value)

  var isNewEncryption: Boolean
    get() = getBoolean(KEY_PREF_NEW_ENCRYPTION)
    set(value) = putBoolean(KEY_PREF_NEW_ENCRYPTION, value)

  var isSiteAccount: Boolean
    get() = getBoolean(KEY_SITE_ACCOUNT)
    set(value) = putBoolean(KEY_SITE_ACCOUNT, value)

  var expirationDate: Date?
    get() = getDate(KEY_EXPIRATION_DATE)
    set(value) = putDate(KEY_EXPIRATION_DATE, value)

  var isBubbleShown: Boolean
    get() = getBoolean(KEY_BUBBLE_SHOWN)
    set(value) = putBoolean(KEY_BUBBLE_SHOWN, value)

  var listenedSeconds: Long
    get() = getLong(KEY_LISTENED_DURATION)
    set(value) = putLong(KEY_LISTENED_DURATION, value)

  var isTutorialShown: Boolean
    get() = getBoolean(KEY_TUTORIAL_SHOWN)
    set(value) = putBoolean(KEY_TUTORIAL_SHOWN, value)

  val isExpirationInFuture: Boolean
    get() {
      val expirationDate = expirationDate
      // A null date or one not later than now gives false; getDate already maps a missing or
      // non-positive timestamp to null.
      return expirationDate?.after(Date()) ?: false
    }

  var isAfRouteOpened: Boolean
    get() = getBoolean(KEY_OPENED_AF_ROUTE)
    set(value) = putBoolean(KEY_OPENED_AF_ROUTE, value)

  var isAppStartAdShown: Boolean
    get() = getBoolean(KEY_APP_START_AD_SHOWN)
    set(value) = putBoolean(KEY_APP_START_AD_SHOWN, value)

  fun isExperimentEnabled(experimentId: String): Boolean {
    // Looks up a boolean under the prefixed key, e.g. id "abc" reads "exp_rep_abc"; an experiment
    // never enabled reads false.
    return getBoolean(experimentKey(experimentId))
  }

  /**
   * Unlike most flags here, an unset value reads as true until something stores false.
   */
  var isFreeTimeAnnouncementEnabled: Boolean
    get() = getBooleanOr(KEY_FREE_TIME_ANNOUNCEMENT_ENABLED, true)
    set(value) = putBoolean(KEY_FREE_TIME_ANNOUNCEMENT_ENABLED, value)

  val hasAccessToken: Boolean
    get() {
      val accessToken = accessToken
      // An empty stored string counts as no token, the same as a missing key.
      return accessToken != null && accessToken.isNotEmpty()
    }

  fun addListenedSeconds(seconds: Long) {
    // The read and the write are two separate DataStore calls, and the sum comes from the value
    // seen at read time; for example, 120 stored plus 30 writes 150.
    listenedSeconds += seconds
  }

  var accessToken: String?
    get() = getString(KEY_ACCESS_TOKEN)
    set(value) = putString(KEY_ACCESS_TOKEN, value)

  fun addSamsungListenedSeconds(seconds: Long) {
    samsungListenedSeconds += seconds
  }

  suspend fun setAccessTokenIfEmpty(value: String?) {
    // Runs inside one DataStore edit, so the check for an existing token and the write happen in a
    // single transaction and an existing token is never overwritten. Being suspend, it runs in the
    // caller's coroutine rather than on coroutineContext.
    putIfEmpty<String>(stringPreferencesKey(KEY_ACCESS_TOKEN), value)
  }

  var prefV2: String?
    get() = getString(KEY_PREF_V2)
    set(value) = putString(KEY_PREF_V2, value)

  var isAdsModelAccepted: Boolean
    get() = getBoolean(KEY_AD_MODEL_CHOICE)
    set(value) = putBoolean(KEY_AD_MODEL_CHOICE, value)

  var appLanguage: String?
    get() = getString(KEY_APP_LANGUAGE)
    set(value) = putString(KEY_APP_LANGUAGE, value)

  var isManufacturerChecked: Boolean
    get() = getBooleanOr(KEY_MANUFACTURER_CHECKED, false)
    set(value) = putBoolean(KEY_MANUFACTURER_CHECKED, value)

  var downloadsFolder: String?
    get() = getString(KEY_DOWNLOADS_FOLDER)
    set(value) = putString(KEY_DOWNLOADS_FOLDER, value)

  fun getOrCreateDeviceId(): String {
    // On the first call a random UUID is generated and stored, so later calls return the same id
    // until the key is removed; the lookup and the store are separate calls.
    var id = getString(KEY_PREF_FUCK_OFF)
    if (id == null) {
      id = UUID.randomUUID().toString()
      putString(KEY_PREF_FUCK_OFF, id)
    }
    return id
  }

  fun enableExperiment(experimentId: String) {
    putBoolean(experimentKey(experimentId), true)
  }

  var firebaseExperiment: String?
    get() = getString(KEY_PREF_FIREBASE_EXPERIMENT)
    set(value) = putString(KEY_PREF_FIREBASE_EXPERIMENT, value)

  var firstLaunchTimestamp: Long
    get() = getLong(KEY_FIRST_LAUNCH_TIMESTAMP)
    set(value) = putLong(KEY_FIRST_LAUNCH_TIMESTAMP, value)

  var isDarkMode: Boolean
    get() = getBooleanOr(KEY_DARK_MODE, false)
    set(value) = putBoolean(KEY_DARK_MODE, value)

  var gcmToken: String?
    get() = getString(KEY_PREF_GCM_TOKEN)
    set(value) = putString(KEY_PREF_GCM_TOKEN, value)

  var isPlayerOpened: Boolean
    get() = getBoolean(KEY_PREF_PLAYER_OPENED)
    set(value) = putBoolean(KEY_PREF_PLAYER_OPENED, value)

  var samsungListenedSeconds: Long
    get() = getLong(KEY_SAMSUNG_LISTENED_DURATION)
    set(value) = putLong(KEY_SAMSUNG_LISTENED_DURATION, value)

  var oneYearDialogCounter: Int
    get() = getInt(KEY_ONE_YEAR_DIALOG_COUNTER)
    set(value) = putInt(KEY_ONE_YEAR_DIALOG_COUNTER, value)

  // DataStore setup
  private val settingsName: String by lazy {
    // The main process uses "settings"; any other process gets "settings_" plus its process name,
    // so each process reads and writes its own file and does not see values set by another.
    if (MireliaApplication.isMainProcess()) {
      "settings"
    } else {
      "settings_" +
          MireliaApplication.getProcessName()
    }
  }

  /**
   * Two hooks shape the first load. The migration copies the legacy default SharedPreferences
   * file, named package name plus "_preferences", in the main process only. The corruption handler
   * supplies replacement contents when the file cannot be read.
   */
  private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    settingsName,
    corruptionHandler = ReplaceFileCorruptionHandler(
      produceNewData = { exception: CorruptionException ->
        if (!MireliaApplication.isMainProcess()) {
          // A non-main process starts over with empty preferences and reports nothing.
          return@ReplaceFileCorruptionHandler mutablePreferencesOf()
        }
        FirebaseCrashlytics.getInstance().recordException(exception)
        // Recover the essential values from the legacy shared preferences
        val old = PreferenceManager.getDefaultSharedPreferences(context)
        val prefAccessToken = old.getString(KEY_ACCESS_TOKEN, null)
        val prefFuckOff = old.getString(KEY_PREF_FUCK_OFF, null)
        val prefSiteAccount =
          old.getBoolean(KEY_SITE_ACCOUNT, false)
        val prefMerchantId = old.getString(KEY_MERCHANT_ID, null)
        try {
          // Only four values are rebuilt: access token, the id used by getOrCreateDeviceId, site
          // account and merchant id. Strings are added only when present, while the site account
          // flag is always written and defaults to false; everything else starts unset.
          val prefs: MutablePreferences = mutablePreferencesOf()
          if (prefAccessToken != null) prefs.putAll(
            stringPreferencesKey(
              KEY_ACCESS_TOKEN
            ).to(prefAccessToken)
          )
          if (prefFuckOff != null) prefs.putAll(
            stringPreferencesKey(
              KEY_PREF_FUCK_OFF
            ).to(prefFuckOff)
          )
          prefs.putAll(booleanPreferencesKey(KEY_SITE_ACCOUNT).to(prefSiteAccount))
          if (prefMerchantId != null) prefs.putAll(
            stringPreferencesKey(
              KEY_MERCHANT_ID
            ).to(prefMerchantId)
          )
          return@ReplaceFileCorruptionHandler prefs
        } catch (ignored: Throwable) {
          // Any failure while building the replacement falls back to an empty store instead of
          // escaping the handler.
          return@ReplaceFileCorruptionHandler mutablePreferencesOf()
        }
      },
    ),
    produceMigrations = { context ->
      if (MireliaApplication.isMainProcess()) listOf(
        SharedPreferencesMigration(
          context,
          context.packageName + "_preferences"
        )
      ) else emptyList()
    })

  private fun putLong(key: String, value: Long) {
    putValue<Long>(longPreferencesKey(key), value)
  }

  private fun getLong(key: String): Long {
    // Missing numeric keys read as zero, so callers cannot tell an unset value from a stored zero.
    return getValue<Long>(longPreferencesKey(key)) ?: 0L
  }

  private fun putInt(key: String, value: Int) {
    putValue<Int>(intPreferencesKey(key), value)
  }

  private fun getInt(key: String): Int {
    return getValue<Int>(intPreferencesKey(key)) ?: 0
  }

  private fun putFloat(key: String, value: Float) {
    putValue<Float>(floatPreferencesKey(key), value)
  }

  private fun getFloat(key: String): Float {
    return getValue<Float>(floatPreferencesKey(key)) ?: 0f
  }

  private fun experimentKey(experimentId: String): String {
    return KEY_EXPERIMENT_PREFIX + experimentId
  }

  private fun putBoolean(key: String, value: Boolean) {
    putValue<Boolean>(booleanPreferencesKey(key), value)
  }

  private fun getBooleanOr(key: String, default: Boolean): Boolean {
    // The default applies only when the key is missing; a stored false still reads false.
    return getValue<Boolean>(booleanPreferencesKey(key)) ?: default
  }

  private fun getBoolean(key: String): Boolean {
    return getValue<Boolean>(booleanPreferencesKey(key)) ?: false
  }

  private fun <T> getValue(key: Preferences.Key<T>): T? {
    // Blocks the calling thread on coroutineContext until the first snapshot of the data flow
    // arrives, which on first access includes migration or corruption recovery. firstOrNull yields
    // null if the flow ends without a value, and a missing key also gives null.
    return runBlocking(coroutineContext) { context.dataStore.data.firstOrNull()?.get(key) }
  }

  @Suppress("UNCHECKED_CAST")
  private suspend fun <T> putIfEmpty(key: Preferences.Key<T>, value: T?) {
    context.dataStore.edit { preferences ->
      if (preferences[key] == null) {
        // The cast is unchecked, and the write happens only when the key has no value yet.
        preferences[key] = value as T
      }
    }
  }

  private fun <T> putValue(key: Preferences.Key<T>, value: T?) {
    // Blocks until the edit is committed, so a get right after a set sees the new value.
    runBlocking(coroutineContext) {
      context.dataStore.edit { preferences ->
        if (value == null) {
          // A null value deletes the key, which is how nullable setters such as accessToken = null
          // or expirationDate = null clear a setting.
          preferences.remove<T>(key)
        } else {
          preferences[key] = value
        }
      }
    }
  }

  private fun putString(key: String, value: String?) {
    putValue<String>(stringPreferencesKey(key), value)
  }

  private fun getString(key: String): String? {
    return getValue<String>(stringPreferencesKey(key))
  }

  private fun getDate(key: String): Date? {
    // Non-positive timestamps, including a missing key read as 0, give null; for example, 0 gives
    // null and 86400000 gives one day after the epoch.
    val time = getValue<Long>(longPreferencesKey(key)) ?: 0L
    return if (time > 0) Date(time) else null
  }

  private fun putDate(key: String, date: Date?) {
    // A null date removes the key; a date at or before the epoch stores a non-positive value that
    // getDate reads back as null.
    putValue<Long>(longPreferencesKey(key), date?.time)
  }

  /**
   * The migration copies legacy entries under their original names, so these strings must stay
   * equal to those names to find the values; renaming one leaves an existing value unread.
   */
  companion object {
    // DataStore keys
    private const val KEY_ACCESS_TOKEN = "pref_access_token"
    private const val KEY_PREF_FUCK_OFF = "pref_fuck_off"
    private const val KEY_SITE_ACCOUNT = "pref_site_account"
    private const val KEY_SPEED = "pref_speed"
    private const val KEY_PURCHASE_DIALOG_TIMESTAMP = "pref_purchase_dialog_timestamp"
    private const val KEY_RATE_COUNT = "pref_rate_count"
    private const val KEY_RECEIVE_PUSH = "pref_receive_push"
    private const val KEY_SCREEN_VIEW_COUNT = "screen_view_count"
    private const val KEY_LAST_API_VERSION = "pref_sdk_int"
    private const val KEY_PREF_NEW_ENCRYPTION = "pref_new_encryption"
    private const val KEY_EXPIRATION_DATE = "pref_expiration_date"
    private const val KEY_BUBBLE_SHOWN = "pref_bubble_shown"
    private const val KEY_OPENED_FB_LINK = "pref_opened_fb_link"
    private const val KEY_OPENED_AF_ROUTE = "pref_af_route_opened"
    private const val KEY_APP_START_AD_SHOWN = "pref_app_start_ad_shown"
    private const val KEY_TUTORIAL_SHOWN = "pref_tutorial_shown"
    private const val KEY_LISTENED_DURATION = "listened_seconds"
    private const val KEY_SAMSUNG_LISTENED_DURATION = "samsung_listened_seconds"
    private const val KEY_PREF_V2 = "pref_v2"
    private const val KEY_AD_MODEL_CHOICE = "ads_model_accepted"
    private const val KEY_APP_LANGUAGE = "app_language"
    private const val KEY_MANUFACTURER_CHECKED = "did_check_manufacturer"
    private const val KEY_PREF_GCM_TOKEN = "pref_gcm_token"
    private const val KEY_DOWNLOADS_FOLDER = "downloads_folder"
    private const val KEY_PREF_PLAYER_OPENED = "pref_opened_player"
    private const val KEY_PREF_FIREBASE_EXPERIMENT = "pref_firebase_experiment"
    private const val KEY_ONE_DAY_AFTER_YEAR_DIALOG_COUNTER = "offer_one_day_after_year"
    private const val KEY_ONE_YEAR_DIALOG_COUNTER = "one_year_dialog_counter"
    private const val KEY_FIRST_LAUNCH_TIMESTAMP = "pref_first_launch_ts"
    private const val KEY_OPENED_APPSLFYER_LINK = "pref_opened_appsflyer_link"
    private const val KEY_DARK_MODE = "dark_mode"
    private const val KEY_MERCHANT_ID = "pref_merchant_id"
    /**
     * experimentKey prepends this to an experiment id.
     */
    private const val KEY_EXPERIMENT_PREFIX = "exp_rep_"
    /**
     * Written and read together through nextPaywallTimestamps.
     */
    private const val KEY_NEXT_PAYWALL_TIMESTAMP_1 = "next_paywall_timestamp_1"
    private const val KEY_NEXT_PAYWALL_TIMESTAMP_2 = "next_paywall_timestamp_2"
    private const val KEY_FREE_TIME_ANNOUNCEMENT_ENABLED = "free_time_announcement_enabled"
  }
}
