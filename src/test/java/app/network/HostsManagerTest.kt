package app.network

import com.zenvivex.mirelia.ApiHosts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HostsManagerTest {
    @Test
    fun rotationWalksTheKnownHostsAndWrapsAround() {
        val manager = HostsManager()
        assertEquals(ApiHosts.hosts[0], manager.currentHost())
        manager.rotateHost()
        assertEquals(ApiHosts.hosts[1], manager.currentHost())
        repeat(ApiHosts.hosts.size - 1) { manager.rotateHost() }
        assertEquals(ApiHosts.hosts[0], manager.currentHost())
        assertTrue(manager.containsHost(ApiHosts.hosts[1]))
        assertFalse(manager.containsHost("other.example"))
    }
}
