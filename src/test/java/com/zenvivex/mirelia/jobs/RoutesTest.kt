package com.zenvivex.mirelia.jobs

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.ui.author.info.AuthorFragment
import com.zenvivex.mirelia.ui.book.BookFragment
import com.zenvivex.mirelia.ui.catalog.GenreFragment
import com.zenvivex.mirelia.ui.collections.CollectionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppStart
import testutil.shown
import testutil.waitUntil

@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    @Before
    fun start() {
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) { Exception("EXIT $status").printStackTrace(); System.err.flush(); throw SecurityException("exit") }
        })
        AppStart.start()
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("UNCAUGHT in " + t.name); e.printStackTrace() }
    }

    private fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    private fun MainActivity.assertShows(type: Class<*>, text: String) {
        val ok = waitUntil { type.isInstance(screen()) && shown(this).any { text in it } }
        assertTrue("${screen()} shows ${shown(this)}", ok)
    }

    @Test
    fun routesOpenTheirScreens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.openRoute("book/1"))
        activity.assertShows(BookFragment::class.java, "The Lighthouse Keeper")
        assertTrue(activity.openRoute("collection/501"))
        activity.assertShows(CollectionFragment::class.java, "Evenings by the sea")
        assertTrue(activity.openRoute("genre/2"))
        activity.assertShows(GenreFragment::class.java, "Detective")
        assertTrue(activity.openRoute("reader/201"))
        activity.assertShows(AuthorFragment::class.java, "Dmitri Vale")
        assertTrue(activity.openRoute("screen/profile"))
        assertTrue(waitUntil { activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).selectedItemId == R.id.nav_profile })
        // Harmless mistakes: no value, an unknown kind, a screen that does not exist.
        assertFalse(activity.openRoute("book"))
        assertFalse(activity.openRoute("shelf/1"))
        assertFalse(activity.openRoute("screen/nowhere"))
    }

    @Test
    fun siteTokenRouteLogsInAndUrlRouteOpensTheBrowser() {
        val server = AppStart.server
        server.addExternalToken("site-abc")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.openRoute("siteToken/site-abc"))
        assertTrue(waitUntil { server.requests.any { it.path.endsWith("/auth/externalToken") && "site-abc" in it.body } })
        assertTrue(activity.openRoute("url/https:%2F%2Fexample.org"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
    }

    @Test
    fun linkDataAndPushExtrasOpenRoutes() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mirelia://route/book/3"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        activity.assertShows(BookFragment::class.java, "The Quiet Witness")
        val push = Intent(activity, MainActivity::class.java).putExtra("route", "collection/502")
        val second = Robolectric.buildActivity(MainActivity::class.java, push).setup().get()
        second.assertShows(CollectionFragment::class.java, "Whodunit")
    }
}
