/*
 * Checks PrefUtils defaults and derived flags on a fresh store. Also checks that a store file that
 * cannot be read is rebuilt from the legacy default SharedPreferences. The first test writes and
 * reads through one instance. The second prepares the legacy values and the broken file before
 * PrefUtils is constructed, so the new instance meets them when it loads.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.app.Application
import android.preference.PreferenceManager
import com.google.firebase.FirebaseApp
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrefUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun storedValuesFollowTheirDefaultsAndRules() {
        val prefs = PrefUtils(context, Dispatchers.IO)
        // An unset speed reads as 1; an empty token is no token; the announcement defaults on.
        assertEquals(1f, prefs.speed)
        // An empty string is stored as a value, yet hasAccessToken reports no token.
        prefs.accessToken = ""
        assertFalse(prefs.hasAccessToken)
        prefs.accessToken = "token"
        assertTrue(prefs.hasAccessToken)
        assertTrue(prefs.isFreeTimeAnnouncementEnabled)

        // With no date stored, the expiry is not in the future.
        assertFalse(prefs.isExpirationInFuture)
        // One minute ahead of now is enough for the flag.
        prefs.expirationDate = Date(System.currentTimeMillis() + 60_000)
        assertTrue(prefs.isExpirationInFuture)
        // Assigning null clears the stored date, and it reads back as null.
        prefs.expirationDate = null
        assertNull(prefs.expirationDate)

        // The second call returns the stored id rather than creating another.
        val id = prefs.getOrCreateDeviceId()
        assertEquals(id, prefs.getOrCreateDeviceId())
    }

    @Test
    fun aCorruptStoreIsRebuiltFromTheLegacyPreferences() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("pref_access_token", "legacy")
            .putString("pref_merchant_id", "m1")
            .commit()
        // Under filesDir/datastore is where a Preferences DataStore keeps a store named
        // "settings".
        val file = File(context.filesDir, "datastore/settings.preferences_pb")
        file.parentFile!!.mkdirs()
        // Written before PrefUtils is built, so its first read meets this content instead of a
        // valid store.
        file.writeBytes(byteArrayOf(0x7f, 0x01, 0x02, 0x03))
        // The recovery reports the corruption to Crashlytics, which needs the Firebase app.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)

        val prefs = PrefUtils(context, Dispatchers.IO)
        assertEquals("legacy", prefs.accessToken)
        assertEquals("m1", prefs.merchantId)
        // The legacy values hold no site flag, so the rebuilt store gives false.
        assertFalse(prefs.isSiteAccount)
    }
}
