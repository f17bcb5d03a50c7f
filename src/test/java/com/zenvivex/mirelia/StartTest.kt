/*
 * A Robolectric test that launches MainActivity against the StubServer. It checks the bottom
 * navigation, then checks that at least one book title from the server's data file appears on
 * screen.
 */
package com.zenvivex.mirelia

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.zenvivex.mirelia.ui.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.AppStart
import testutil.shown
import testutil.waitUntil

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun start() {
        AppStart.start()
    }

    @Test
    fun appStartsToTheNoteworthyFeedWithTheServersBooks() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Five tabs, with the noteworthy tab selected at start.
        assertEquals(5, nav.menu.size())
        assertEquals(R.id.nav_noteworthy, nav.selectedItemId)

        // The titles are read from stubs/server/data.json, relative to the working directory.
        val titles = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
            .getAsJsonArray("books").map { it.asJsonObject.get("title").asString }.toSet()
        var seen = emptySet<String>()
        // Polls until some shown text matches a server title, keeping the matches in seen for the
        // assertion that follows.
        waitUntil {
            seen = shown(activity).toSet().intersect(titles)
            seen.isNotEmpty()
        }
        assertTrue("no book of the server shown", seen.isNotEmpty())
    }
}
