package app.network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Factory for the DNS-over-HTTPS resolvers used as fallback by
 * [HybridDnsResolver].
 *
 * Order in [buildResolvers] (first entry is tried first):
 *
 * 1. Google        dns.google/dns-query
 * 2. Google alt    same URL but with `resolvePrivateAddresses = true`
 * 3. Cloudflare IP 1.1.1.1/dns-query with bootstrap hosts
 * 4. Cloudflare IP 1.1.1.1/dns-query without bootstrap hosts
 * 5. Cloudflare    cloudflare-dns.com/dns-query with `resolvePrivateAddresses = true`
 *
 * The `restricted` parameter drops the Google alt and the Cloudflare
 * hostname resolvers.
 */
object DohResolverFactory {

    private fun cloudflareIpResolver(client: OkHttpClient): DnsOverHttps {
        return DnsOverHttps.Builder()
            .client(client)
            .url("https://1.1.1.1/dns-query".toHttpUrl())
            .bootstrapDnsHosts(
                "".resolveAddress(),
                "".resolveAddress()
            )
            .includeIPv6(false)
            .build()
    }

    private fun plainCloudflareIpResolver(client: OkHttpClient): DnsOverHttps {
        return DnsOverHttps.Builder()
            .client(client)
            .url("https://1.1.1.1/dns-query".toHttpUrl())
            .includeIPv6(false)
            .build()
    }

    private fun cloudflareHostResolver(client: OkHttpClient): DnsOverHttps {
        return DnsOverHttps.Builder()
            .client(client)
            .url("https://cloudflare-dns.com/dns-query".toHttpUrl())
            .bootstrapDnsHosts(
                "".resolveAddress(),
                "".resolveAddress()
            )
            .includeIPv6(false)
            .resolvePrivateAddresses(true)
            .build()
    }

    private fun googleResolver(client: OkHttpClient): DnsOverHttps {
        return DnsOverHttps.Builder()
            .client(client)
            .url("https://dns.google/dns-query".toHttpUrl())
            .bootstrapDnsHosts(
                "".resolveAddress(),
                "".resolveAddress()
            )
            .build()
    }

    private fun googleResolverAlt(client: OkHttpClient): DnsOverHttps {
        return DnsOverHttps.Builder()
            .client(client)
            .url("https://dns.google/dns-query".toHttpUrl())
            .bootstrapDnsHosts(
                "".resolveAddress(),
                "".resolveAddress()
            )
            .resolvePrivateAddresses(true)
            .build()
    }

    private fun String.resolveAddress(): InetAddress {
        return try {
            InetAddress.getByName(this)
        } catch (e: UnknownHostException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Order matters: the [HybridDnsResolver] tries the resolvers
     * sequentially in the order of this list.
     */
    fun buildResolvers(client: OkHttpClient, restricted: Boolean): List<DnsOverHttps> {
        val resolvers = mutableListOf<DnsOverHttps>()

        resolvers.add(googleResolver(client))

        if (!restricted) {
            resolvers.add(googleResolverAlt(client))
        }

        resolvers.add(cloudflareIpResolver(client))
        resolvers.add(plainCloudflareIpResolver(client))

        if (!restricted) {
            resolvers.add(cloudflareHostResolver(client))
        }

        return resolvers
    }
}
