/*
 * Tests the round-robin of HostsManager over the hosts that ApiHosts reads from a system property.
 * The property is cleared after each test so it does not leak into other tests.
 */
package app.network

import com.zenvivex.mirelia.ApiHosts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HostsManagerTest {
    @After
    fun clearHosts() {
        System.clearProperty(ApiHosts.BASE_PROPERTY)
    }

    @Test
    fun rotationWalksTheKnownHostsAndWrapsAround() {
        System.setProperty(ApiHosts.BASE_PROPERTY, "http://127.0.0.1:18380/,http://localhost:18380/")
        val hosts = ApiHosts.hosts()
        val manager = HostsManager()
        assertEquals(hosts[0], manager.currentHost())
        manager.rotateHost()
        assertEquals(hosts[1], manager.currentHost())
        // After one rotation, hosts.size - 1 more make hosts.size in total, which wraps back to
        // the first host.
        repeat(hosts.size - 1) { manager.rotateHost() }
        assertEquals(hosts[0], manager.currentHost())
        assertTrue(manager.containsHost(hosts[1]))
        // A host that is not in the list is not contained.
        assertFalse(manager.containsHost("other.example"))
    }
}
