/*
 * Starts the app in Robolectric with native graphics and runs the main looper until network
 * results have had time to arrive. It then optionally opens a route, prints the visible texts to
 * standard output, and draws the window into a PNG file.
 */
package com.zenvivex.mirelia

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvivex.mirelia.ui.MainActivity
import java.io.File
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testutil.AppStart

/**
 * The start command (see README): starts the app in Robolectric against the stand-in server,
 * opens the route given as -Droute=..., prints the texts on screen and saves a screenshot to
 * target/screenshot.png. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLauncher {
    @Before
    fun start() {
        // AppStart.start runs before the activity is built.
        AppStart.start()
    }

    @Test
    fun launch() {
        // setup takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // A missing or blank route property skips routing; otherwise the result of openRoute is
        // printed.
        System.getProperty("route")?.takeIf { it.isNotBlank() }?.let {
            println("route $it opened: ${activity.openRoute(it, "launcher")}")
            settle()
        }
        val root = activity.window.decorView
        println("--- screen ---")
        printTexts(root)
        // coerceAtLeast(1) keeps createBitmap from throwing when the window has no laid-out size.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and parent folders are created if
        // missing.
        val file = File("target/screenshot.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /** Lets the main looper run the screen's network results in, for about five seconds. */
    private fun settle() {
        // Fifty rounds of idling, each followed by a 100 ms sleep, give background work time to
        // post its results.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    private fun printTexts(view: View) {
        // isShown covers the whole ancestor chain, so hidden views and everything below them are
        // skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        // Depth-first, so texts print in view-tree order.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
