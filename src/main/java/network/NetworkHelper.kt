/*
 * Answers whether the device is connected and forwards default-network changes to registered
 * listeners. One callback is registered with the connectivity service at construction. Its
 * availability and loss events are posted to the main thread and fanned out to the current
 * listeners. isConnected and its three aliases query the active network on demand and may post a
 * toast when offline.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.zenvivex.mirelia.R
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Connectivity check and connectivity change listeners. Listeners are called on the main thread.
 */
class NetworkHelper(context: Context) {

    fun interface NetworkStatusListener {
        fun onNetworkStatusChanged(isOnline: Boolean)
    }

    /**
     * Holds the application context so the helper keeps no activity alive, falling back to the
     * given context when that is null.
     */
    private val appContext = context.applicationContext ?: context
    private val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Copy-on-write list: notifyListeners iterates a snapshot, so listeners may add or remove
     * themselves while being notified; addIfAbsent keeps duplicates out.
     */
    private val listeners = CopyOnWriteArrayList<NetworkStatusListener>()

    init {
        try {
            connectivityManager?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = notifyListeners(true)
                override fun onLost(network: Network) = notifyListeners(false)
            })
        } catch (e: RuntimeException) {
            // Without the callback listeners are simply never called.
        }
    }

    /**
     * True when there is a connected active network. When offline and showErrorToast is
     * set, a "no network" toast is shown.
     */
    fun isConnected(showErrorToast: Boolean): Boolean {
        @Suppress("DEPRECATION")
        val connected = connectivityManager?.activeNetworkInfo?.isConnected == true
        if (!connected && showErrorToast) {
            mainHandler.post {
                Toast.makeText(appContext, R.string.no_network_connection, Toast.LENGTH_SHORT).show()
            }
        }
        return connected
    }

    fun isOnline(showErrorToast: Boolean): Boolean = isConnected(showErrorToast)

    fun isNetworkAvailable(showErrorToast: Boolean): Boolean = isConnected(showErrorToast)

    fun checkConnection(showErrorToast: Boolean): Boolean = isConnected(showErrorToast)

    fun addListener(listener: NetworkStatusListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: NetworkStatusListener) {
        listeners.remove(listener)
    }

    private fun notifyListeners(isOnline: Boolean) {
        mainHandler.post {
            for (listener in listeners) {
                listener.onNetworkStatusChanged(isOnline)
            }
        }
    }
}
