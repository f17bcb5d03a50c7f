/*
 * Checks that the app falls back to the second API host when the first does not answer. The host
 * list is set as a system property once for the class, before the @Before start brings the app up,
 * so it is in place from the first request.
 */
package com.zenvivex.mirelia.jobs

import com.zenvivex.mirelia.ApiHosts
import com.zenvivex.mirelia.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.AppStart
import testutil.shown
import testutil.waitUntil

/** Job 23 from the start: the first API host is down (nothing listens on 127.0.0.2), the app rotates to the next. */
@RunWith(RobolectricTestRunner::class)
class HostRotationJobTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun firstHostDown() {
            val live = AppStart.server.baseUrl
            System.setProperty(ApiHosts.BASE_PROPERTY, live.replace("127.0.0.1", "127.0.0.2") + "," + live)
        }
    }

    @Before
    fun start() {
        AppStart.start()
    }

    @Test
    fun theHomeFeedComesFromTheSecondHost() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The 40-second limit leaves room for the failing first host before the app rotates to the
        // second.
        val shows = waitUntil(40_000) { shown(activity).containsAll(listOf("Evenings by the sea", "The Lighthouse Keeper")) }
        assertTrue("shown: ${shown(activity)}; server got ${AppStart.server.requests.map { it.path }}", shows)
    }
}
