/*
 * Holds the API host list with a cursor that cycles through it as a ring, and checks a host by
 * opening a plain TCP socket to it.
 */
package app.network

import com.zenvivex.mirelia.ApiHosts
import com.zenvivex.mirelia.infrastructure.utils.AppLogger
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

class HostsManager {
    private val hosts = ApiHosts.hosts()
    private var currentHostIndex = 0

    @Synchronized
    fun rotateHost() {
        // Wraps to the first host after the last; with 3 hosts, index 2 becomes 0.
        currentHostIndex++
        if (currentHostIndex >= hosts.size) {
            currentHostIndex = 0
        }
    }

    fun currentHost(): String {
        return hosts[currentHostIndex]
    }

    fun containsHost(host: String): Boolean {
        return hosts.contains(host)
    }

    /**
     * Reachable means the TCP connect completed within timeout milliseconds; use closes the socket
     * at once.
     */
    fun isReachable(host: String, port: Int = ApiHosts.port(), timeout: Int = 1000): Boolean {
        return try {
            Socket().use { socket ->
                socket.connect(
                    InetSocketAddress(
                        InetAddress.getByName(host),
                        port
                    ),
                    timeout
                )
            }
            true
        } catch (e: IOException) {
            // Any IOException, including a failed name lookup, is logged and reported as
            // unreachable.
            AppLogger.warning(this, "Host $host is not available. ${e.message}")
            false
        }
    }
}
