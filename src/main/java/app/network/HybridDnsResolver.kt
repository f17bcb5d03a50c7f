package app.network

import com.zenvivex.mirelia.ApiHosts
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Hybrid DNS resolver: tries the system DNS first (when [useSystemDns]
 * is true), then falls back to a list of DNS-over-HTTPS resolvers in
 * the order built by [DohResolverFactory].
 */
class HybridDnsResolver(
    client: OkHttpClient,
    private val useSystemDns: Boolean
) : Dns {

    private val fallbackResolvers: List<DnsOverHttps> =
        if (ApiHosts.isLocal()) emptyList() else DohResolverFactory.buildResolvers(client, restricted = false)

    override fun lookup(hostname: String): List<InetAddress> {
        var resolved: List<InetAddress> = if (useSystemDns) {
            try {
                Dns.SYSTEM.lookup(hostname)
            } catch (_: UnknownHostException) {
                emptyList()
            }
        } else {
            emptyList()
        }

        val iterator = fallbackResolvers.iterator()
        while (resolved.isEmpty() && iterator.hasNext()) {
            resolved = try {
                iterator.next().lookup(hostname)
            } catch (_: UnknownHostException) {
                emptyList()
            }
        }
        return resolved
    }
}
