/*
 * Checks the telemetry path end to end under Robolectric. Each test starts the app, gives it a new
 * user's token, opens MainActivity, and then watches the server's recorded requests and the app's
 * files directory. The first test makes the server unreachable, so an event lands in a
 * tracking_cache JSON file. After a pause and resume that file is resent and deleted. The second
 * test stores an experiment id and waits for the remote config to clear it and for the contraflow
 * request to go out.
 */
package com.zenvivex.mirelia.jobs

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenvivex.mirelia.MireliaApplication
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.AppStart
import testutil.assertEventually

/** Job 22 from the start: events to the telemetry server, cached while it is unreachable and resent; remote config. */
@RunWith(RobolectricTestRunner::class)
class TrackingJobTest {
    @Before
    fun start() {
        // Runs before each test, so every test sees a started app and server.
        AppStart.start()
    }

    /**
     * A getter rather than a stored value, so each read returns whatever AppStart.server holds at
     * that moment.
     */
    private val server get() = AppStart.server
    private val app get() = RuntimeEnvironment.getApplication() as MireliaApplication

    /**
     * Returns only the bodies of image-event requests, in arrival order. Other tracking calls are
     * ignored.
     */
    private fun events() = server.requests.filter { it.path == "/api/eventWithImage" }.map { it.body }

    /**
     * Cache files are found by name prefix in filesDir. orEmpty turns a null listing into an empty
     * list, so a missing directory reads as no cache.
     */
    private fun cached() = app.filesDir.listFiles().orEmpty().filter { it.name.startsWith("tracking_cache") }

    @Test
    fun eventsReachTelemetryAndWaitInTheCacheWhileItIsUnreachable() {
        // The token is set before the activity is built, so the first screen's event is sent as
        // this user.
        app.prefUtils.accessToken = server.newUser()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The home screen's event must carry both its type and a screenshot file name in the same
        // body.
        assertEventually("home screen event") { events().any { "\"type\":\"noteworthy\"" in it && "screenshot.jpg" in it } }

        // Unreachable: the catalog's event is kept in the files, and sent when the user comes back.
        server.unreachable = true
        controller.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_catalog
        // Only a non-empty .json file counts, so an empty cache file does not pass the wait.
        assertEventually("cached event") { cached().any { it.name.endsWith(".json") && it.length() > 0 } }
        assertFalse(events().any { "\"type\":\"catalog\"" in it })
        server.unreachable = false
        // Pausing and resuming stands for the user coming back, which starts the resend.
        controller.pause().resume()
        // An empty cache alone could also mean the event was dropped, so the next line checks that
        // the server received it.
        assertEventually("resent event") { cached().isEmpty() }
        assertTrue(events().any { "\"type\":\"catalog\"" in it })
    }

    @Test
    fun remoteConfigEndsAStoredExperimentAndAnalyticsReplaysTheServersEvents() {
        app.prefUtils.accessToken = server.newUser()
        app.prefUtils.firebaseExperiment = "exp_a"
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // "none" replaces the stored experiment once remote config ends it. The tracking id is
        // then expected to be null.
        assertEventually("experiment ended") { app.prefUtils.firebaseExperiment == "none" }
        assertEquals(null, app.trackingUtils.abExperimentId)
        // Matched with endsWith, so any prefix before the contraflow path still counts.
        assertEventually("contraflow") { server.requests.any { it.path.endsWith("/firebase-contraflow/events") } }
    }
}
