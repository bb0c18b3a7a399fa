/*
 * Wraps another SSLSocketFactory and leaves cipher suites and socket creation to it. Every
 * createSocket overload here then sets the enabled protocols to TLS 1.2, 1.1 and 1.0 when the
 * result is an SSLSocket. Each overload repeats the same delegate-then-restrict steps.
 */
package ui

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class TlsSocketFactory(val delegate: SSLSocketFactory) : SSLSocketFactory() {
    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites
    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(
        socket: java.net.Socket?,
        host: String?,
        port: Int,
        autoClose: Boolean
    ): java.net.Socket {
        // This overload layers TLS over an already connected socket; autoClose decides whether
        // closing the TLS socket also closes the underlying one.
        val result = delegate.createSocket(socket, host, port, autoClose)
        // A non-SSL socket from the delegate is returned unchanged.
        if (result is SSLSocket) {
            // setEnabledProtocols throws IllegalArgumentException for a protocol the platform does
            // not support, and that exception reaches the caller. It runs before any I/O, so the
            // first handshake uses this list.
            result.enabledProtocols = arrayOf("TLSv1.2", "TLSv1.1", "TLSv1")
        }
        return result
    }

    override fun createSocket(host: String?, port: Int): java.net.Socket {
        val result = delegate.createSocket(host, port)
        if (result is SSLSocket) {
            result.enabledProtocols = arrayOf("TLSv1.2", "TLSv1.1", "TLSv1")
        }
        return result
    }

    override fun createSocket(
        host: java.net.InetAddress?,
        port: Int
    ): java.net.Socket {
        val result = delegate.createSocket(host, port)
        if (result is SSLSocket) {
            result.enabledProtocols = arrayOf("TLSv1.2", "TLSv1.1", "TLSv1")
        }
        return result
    }

    override fun createSocket(
        host: String?,
        port: Int,
        localHost: java.net.InetAddress?,
        localPort: Int
    ): java.net.Socket {
        // localHost and localPort bind the client end; port 0 lets the system choose.
        val result = delegate.createSocket(host, port, localHost, localPort)
        if (result is SSLSocket) {
            result.enabledProtocols = arrayOf("TLSv1.2", "TLSv1.1", "TLSv1")
        }
        return result
    }

    override fun createSocket(
        address: java.net.InetAddress?,
        port: Int,
        localAddress: java.net.InetAddress?,
        localPort: Int
    ): java.net.Socket {
        val result = delegate.createSocket(address, port, localAddress, localPort)
        if (result is SSLSocket) {
            result.enabledProtocols = arrayOf("TLSv1.2", "TLSv1.1", "TLSv1")
        }
        return result
    }
}
