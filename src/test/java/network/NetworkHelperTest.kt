/*
 * Checks NetworkHelper against Robolectric's ConnectivityManager. The helper's registered network
 * callbacks are fired by hand through the shadow. After the main looper runs, listeners have heard
 * false on loss and then true on availability, in that order, while a removed listener has heard
 * nothing. With no active network info, both isConnected and isOnline report false.
 */
package network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkHelperTest {
    @Test
    fun listenersHearConnectivityChangesUntilRemovedAndTheCheckFollowsTheNetwork() {
        val context = RuntimeEnvironment.getApplication()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val helper = NetworkHelper(context)
        // The check passes with the shadow's default active network.
        assertTrue(helper.isConnected(false))

        val heard = mutableListOf<Boolean>()
        val removed = mutableListOf<Boolean>()
        val removedListener = NetworkHelper.NetworkStatusListener { removed.add(it) }
        helper.addListener { heard.add(it) }
        helper.addListener(removedListener)
        // This listener is removed before any change, so nothing may reach it.
        helper.removeListener(removedListener)

        // The same Network object goes to every callback, first as lost and then as available.
        val network = ShadowNetwork.newInstance(1)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
        // Listeners are told through the main looper, so heard stays empty until this idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, true), heard)
        assertTrue(removed.isEmpty())

        // Clearing the active network info is what both checks below rely on.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertFalse(helper.isConnected(false))
        assertFalse(helper.isOnline(false))
    }
}
