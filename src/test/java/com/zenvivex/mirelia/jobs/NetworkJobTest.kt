/*
 * Covers what the app does when the API cannot be reached: an incident dialog built from the
 * status page, and the offline path with no active network. In the first case the server's
 * unreachable flag and its incident list set the scene. In the second, one online start fills the
 * preferences and the response cache, then the network is removed and a second activity is
 * started. Assertions read the app's shared prefUtils, Robolectric's dialog and toast shadows and
 * the server's request log.
 */
package com.zenvivex.mirelia.jobs

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.AppStart
import testutil.assertEventually
import testutil.texts

/** Job 23 from the start: the incidents status dialog when the API fails, and the offline path. */
@RunWith(RobolectricTestRunner::class)
class NetworkJobTest {
    @Before
    fun start() {
        AppStart.start()
    }

    private val server get() = AppStart.server
    private val app get() = RuntimeEnvironment.getApplication() as MireliaApplication

    @Test
    fun failingApiShowsTheFirstVisibleIncidentOfTheStatusPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Two incidents, added with different arguments; only the one titled Maintenance is
        // expected in the dialog.
        server.addIncident("Hidden", "not shown", 1, 0)
        server.addIncident("Maintenance", "Listening is **paused**", 1, 1, "2026-12-14 10:00:00")
        // Set after the activity is up, so the book request below is the one that fails.
        server.unreachable = true
        activity.openRoute("book/3")
        // A local function, so each poll reads the shown dialogs again and returns the texts of
        // the first platform AlertDialog that mentions Maintenance.
        fun incident() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().map { texts(it.window!!.decorView) }
            .firstOrNull { dialog -> dialog.any { it.startsWith("Maintenance") } }
        assertEventually("incident dialog") { incident() != null }
        val dialog = incident()!!
        // Expects the title with a "Maintenance: " prefix and the body with its bold markers
        // removed.
        assertTrue(dialog.toString(), dialog.any { it.startsWith("Maintenance: ") } && dialog.any { it.trim() == "Listening is paused" })
        server.unreachable = false
    }

    @Test
    fun offlineTheAppRefusesWhatNeedsTheNetworkAndReadsItsSettingsFromTheCache() {
        // A subscriber (whose status the app then leaves alone) has loaded the account settings once.
        app.prefUtils.accessToken = server.newUser()
        app.prefUtils.isReceivePush = true // as on the server: no settings update (a POST would drop the cached GET)
        // The expiry is three days ahead: 3 * 86 400 000 ms.
        server.setSubscription(app.prefUtils.accessToken!!, true, System.currentTimeMillis() + 3 * 86_400_000L, "sub_month")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits until the settings request has gone out and the subscription status has been
        // stored.
        assertEventually("settings and status") { server.requests.any { it.path.endsWith("/settings") } && app.prefUtils.isExpirationInFuture }
        // Keeps the merchant id and clears it, so that the id can only come back by reading the
        // settings again.
        val merchant = app.prefUtils.merchantId
        app.prefUtils.merchantId = null
        // Marks where the offline part begins in the request log.
        val requests = server.requests.size

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, so the second activity starts offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_network_warning).visibility)
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // An offline start lands on My books.
        assertEquals(R.id.nav_my_books, nav.selectedItemId)
        // The home tab and a book that is not on the device need the network: refused with a toast.
        nav.selectedItemId = R.id.nav_noteworthy
        // The tab switch is refused, so the selection stays on My books.
        assertEquals(R.id.nav_my_books, nav.selectedItemId)
        assertFalse(activity.openRoute("book/1"))
        assertEventually("no network toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.no_network_connection) }
        // The account settings come from the responses cache: the merchant id is back, the server got nothing.
        assertEventually("settings from the cache") { app.prefUtils.merchantId == merchant }
        // Checks only the requests made after the marker: none may be for the settings or for the
        // books API.
        assertTrue(server.requests.drop(requests).none { it.path.endsWith("/settings") || it.path.startsWith("/client-api/books") })
    }
}
