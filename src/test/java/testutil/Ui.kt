package testutil

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper and waits (at most [timeoutMs]) until [condition] holds; returns whether it did. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(50)
    }
    shadowOf(Looper.getMainLooper()).idle()
    return condition()
}

/** The texts of all shown TextViews under [view]. */
fun texts(view: View?): List<String> = when {
    view == null || view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The texts shown in the activity's window. */
fun shown(activity: FragmentActivity): List<String> = texts(activity.window.decorView)

/** Asserts that each of [texts] comes to be shown in the activity's window. */
fun FragmentActivity.assertShows(vararg texts: String) {
    val ok = waitUntil { texts.all { t -> shown(this).any { t in it } } }
    assertTrue("${texts.toList()} not in ${shown(this)}", ok)
}

/** Asserts that [condition] comes to hold within [timeoutMs]; the failure names [what] and the paths the stand-in server got. */
fun assertEventually(what: String, timeoutMs: Long = 30_000, condition: () -> Boolean) =
    assertTrue("$what; server got ${AppStart.server.requests.map { it.path }}", waitUntil(timeoutMs, condition))

/**
 * [made], added to this activity (created only), then as the system brings it back after process
 * death: a new instance of its class given the state that [made] saved, added in its place.
 * [prepare] runs on [made] before its state is saved.
 */
fun FragmentActivity.restored(made: Fragment, prepare: (Fragment) -> Unit = {}) {
    val fm = supportFragmentManager
    fm.beginTransaction().add(made, null).setMaxLifecycle(made, Lifecycle.State.CREATED).commitNow()
    prepare(made)
    val state = fm.saveFragmentInstanceState(made)
    fm.beginTransaction().remove(made).commitNow()
    val again = made.javaClass.getDeclaredConstructor().newInstance()
    again.setInitialSavedState(state)
    fm.beginTransaction().add(again, null).commitNow()
}
