/*
 * Checks how MainActivity.openRoute maps route strings of the form kind/value to screens, and that
 * the same routes arrive through a deep link's data or a push's "route" extra. openRoute returns
 * true when a route is handled, and false for a missing value, an unknown kind or an unknown
 * screen. Each test builds its own activity against the server that AppStart starts.
 */
package com.zenvivex.mirelia.jobs

import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.net.Uri
import androidx.fragment.app.Fragment
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.ui.author.info.AuthorFragment
import com.zenvivex.mirelia.ui.book.BookFragment
import com.zenvivex.mirelia.ui.catalog.GenreFragment
import com.zenvivex.mirelia.ui.collections.CollectionFragment
import com.zenvivex.mirelia.ui.profile.ProfileFragment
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
        AppStart.start()
    }

    private fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    private fun MainActivity.assertShows(type: Class<*>, text: String) {
        // Waits until the fragment in R.id.container has the expected type and some shown text
        // contains the given one as a substring. On failure it reports the screen and everything
        // shown.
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
        activity.assertShows(GenreFragment::class.java, "Whodunit") // the genre's collection
        // A reader route opens the author screen.
        assertTrue(activity.openRoute("reader/201"))
        activity.assertShows(AuthorFragment::class.java, "Dmitri Vale")
        assertTrue(activity.openRoute("screen/profile"))
        // The profile is looked up among all the activity's fragments instead of through screen().
        assertTrue(waitUntil { activity.supportFragmentManager.fragments.any { it is ProfileFragment } })
        // Harmless mistakes: no value, an unknown kind, a screen that does not exist.
        assertFalse(activity.openRoute("book"))
        assertFalse(activity.openRoute("shelf/1"))
        assertFalse(activity.openRoute("screen/nowhere"))
    }

    @Test
    fun urlRouteOpensTheBrowser() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Built from the same string as the route, so that only the data Uri is compared with what
        // the route starts.
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("https:%2F%2Fexample.org"))
        // With no activity able to view an https Uri, the route is refused and nothing starts.
        assertFalse(activity.openRoute("url/https:%2F%2Fexample.org")) // no browser
        val browser = ComponentName("browser", "browser.Browser")
        // Registers one activity whose ACTION_VIEW filter takes the https scheme in the DEFAULT
        // category, so the view intent now resolves.
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        assertTrue(activity.openRoute("url/https:%2F%2Fexample.org"))
        assertEquals(page.data, shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun linkDataAndPushExtrasOpenRoutes() {
        // A link carries the route in the path after route/. A push carries it in the "route"
        // extra, and here it gets a second activity of its own.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mirelia://route/book/2"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        activity.assertShows(BookFragment::class.java, "Salt and Sand")
        val push = Intent(activity, MainActivity::class.java).putExtra("route", "book/3")
        val second = Robolectric.buildActivity(MainActivity::class.java, push).setup().get()
        second.assertShows(BookFragment::class.java, "The Quiet Witness")
    }
}
