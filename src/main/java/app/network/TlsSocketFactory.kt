/*
 * Every createSocket overload forwards to the delegate and passes the result through enableTls.
 * Cipher suite queries are answered by the delegate unchanged.
 */
package app.network

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Wraps [delegate] so that every socket it creates has TLS 1.0, 1.1 and 1.2 enabled (older
 * Android versions support 1.1/1.2 but leave them off).
 */
class TlsSocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {

    /**
     * Listed oldest first; the filter below keeps this order.
     */
    private val protocols = arrayOf("TLSv1", "TLSv1.1", "TLSv1.2")

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket =
        enableTls(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String?, port: Int): Socket =
        enableTls(delegate.createSocket(host, port))

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        enableTls(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress?, port: Int): Socket =
        enableTls(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        enableTls(delegate.createSocket(address, port, localAddress, localPort))

    private fun enableTls(socket: Socket): Socket {
        // A socket that is not an SSLSocket is returned untouched.
        if (socket is SSLSocket) {
            // The enabled list is replaced, not extended. Any protocol outside this array is
            // switched off, and any one the socket does not support is dropped. For example, a
            // socket that supports only TLSv1 and TLSv1.2 ends with exactly those two enabled.
            socket.enabledProtocols = protocols.filter { it in socket.supportedProtocols }.toTypedArray()
        }
        return socket
    }
}
