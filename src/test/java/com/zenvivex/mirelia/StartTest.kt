package com.zenvivex.mirelia

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import org.robolectric.Shadows.shadowOf
import testutil.AppStart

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
        assertEquals(5, nav.menu.size())
        assertEquals(R.id.nav_noteworthy, nav.selectedItemId)

        val titles = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
            .getAsJsonArray("books").map { it.asJsonObject.get("title").asString }.toSet()
        var shown = emptySet<String>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = texts(activity.window.decorView).intersect(titles)
            if (shown.isNotEmpty()) break
            Thread.sleep(100)
        }
        assertTrue("no book of the server shown", shown.isNotEmpty())
    }

    private fun texts(view: View): Set<String> = when {
        !view.isShown -> emptySet()
        view is TextView -> setOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }.toSet()
        else -> emptySet()
    }
}
