/*
 * Wraps the SSL socket factory of a newly initialized TLS context and passes each socket it
 * creates through enableTls12. On API levels 16 to 19, enableTls12 limits SSL sockets to TLSv1.2.
 * On other levels, sockets come back unchanged. Cipher-suite queries go straight to the delegate.
 */
package com.evdanix.qbank.net;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class Tls12SocketFactory extends SSLSocketFactory {
    private static final String[] tlsVersions = {"TLSv1.2"};
    private final SSLSocketFactory delegate;

    public Tls12SocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing null for key managers, trust managers and random source makes the context use
        // the platform defaults for each.
        sslContext.init(null, null, null);
        delegate = sslContext.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTls12(Socket socket) {
        // The range covers API 16 through 19 only; at API 20 and above, and below 16, the socket
        // is returned untouched.
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 20) {
            // setEnabledProtocols replaces the whole enabled list, so on those levels every other
            // protocol is switched off, not just TLSv1.2 added. Sockets that are not SSLSocket
            // pass through as they are.
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(tlsVersions);
            }
        }

        return socket;
    }
}
