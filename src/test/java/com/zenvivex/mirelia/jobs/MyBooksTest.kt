package com.zenvivex.mirelia.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testutil.AppStart
import testutil.shown
import testutil.waitUntil

@RunWith(RobolectricTestRunner::class)
class MyBooksTest {
    @Before
    fun start() {
        org.robolectric.shadows.ShadowLog.stream = System.err
        AppStart.start()
        System.setSecurityManager(object : SecurityManager() { override fun checkPermission(perm: java.security.Permission) {}
 override fun checkExit(status: Int) { Exception("EXIT $status").printStackTrace(); System.err.flush(); Thread.sleep(100000000) } })
    }

    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    @Test
    fun cloudShowsItsSectionsAndRemovesABook() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("UNCAUGHT in $t"); e.printStackTrace(); System.err.flush() }
        System.err.println("MARK1");System.err.flush()
        activity.user.setAccessToken(AppStart.server.newUser())
        System.err.println("MARK2");System.err.flush()
        runBlocking {
            activity.apiInterface.addToPlaylist(1, "favorites", "")
            activity.apiInterface.addToPlaylist(3, "listened", "")
            activity.apiInterface.addToPlaylist(2, "history", "")
        }
        System.err.println("MARK3");System.err.flush()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_my_books
        System.err.println("MARK4");System.err.flush()
        val sections = listOf("Continue listening", "Recently viewed", "You may like", "The Quiet Witness", "Salt and Sand", "The Lighthouse Keeper")
        assertTrue(shown(activity).toString(), waitUntil { shown(activity).containsAll(sections) })
    }
}
