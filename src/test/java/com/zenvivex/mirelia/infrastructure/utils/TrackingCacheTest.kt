/*
 * Checks that TrackingUtils writes an event to a tracking_cache file under filesDir while there is
 * no active network. Once the network is back, uploadCachedRecords should post it to
 * /eventWithImage and delete the file. Offline is made by clearing the shadowed active
 * NetworkInfo, and the saved info is put back afterwards.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.app.Application
import android.net.ConnectivityManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Tracking events made offline wait in the files cache and go to the telemetry server later. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackingCacheTest {
    private val env = BillingTestEnv()

    @After
    fun stop() = env.stop()

    /**
     * Cache files are found by name prefix in filesDir. A missing listing counts as none.
     */
    private fun cached() = env.context.filesDir.listFiles().orEmpty().filter { it.name.startsWith("tracking_cache") }

    /**
     * Only the requests the StubServer recorded for the event upload endpoint.
     */
    private fun sent() = env.server.requests.filter { it.path.endsWith("/eventWithImage") }

    @Test
    fun eventMadeOfflineIsCachedAndSentLater() {
        val connectivity = env.context.getSystemService(ConnectivityManager::class.java)
        // Saved so the same network can be restored later.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)

        env.trackingUtils.trackEventWithType("screen_open", "test", 1)
        env.waitUntil { cached().any { it.length() > 0 } } // written, not only created
        // Nothing is posted while offline.
        assertTrue(sent().isEmpty())

        // Back online: the resend posts the cached event and clears the cache.
        shadowOf(connectivity).setActiveNetworkInfo(online)
        env.trackingUtils.uploadCachedRecords()
        env.waitUntil { cached().isEmpty() }
        assertEquals(1, sent().size)
        // The posted body carries the event type given above.
        assertTrue(sent()[0].body.contains("screen_open"))
    }
}
