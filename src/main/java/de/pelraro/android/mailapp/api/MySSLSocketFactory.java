/*
 * Wraps the platform's default SSLSocketFactory and passes each socket it creates through
 * modifySocket, which enables every supported protocol whose name doesn't start with "SSL". The
 * cipher-suite queries go straight to the wrapped factory. ApiRequestDownload installs it as the
 * default factory for HttpsURLConnection.
 */
package de.pelraro.android.mailapp.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class MySSLSocketFactory extends SSLSocketFactory {

    SSLSocketFactory sslSocketFactory;

    public MySSLSocketFactory() {
        sslSocketFactory=(SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return sslSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslSocketFactory.getSupportedCipherSuites();
    }

    private Socket modifySocket(Socket sslSocket) {
        // The cast relies on the wrapped default factory returning SSLSocket instances.
        SSLSocket socket = (SSLSocket)sslSocket;
        // enable all TLS protocols supported by the socket, leaving out the SSL ones
        List<String> protocols = new ArrayList<>();
        for (String protocol : socket.getSupportedProtocols()) {
            // The root locale keeps the uppercase check independent of the device language. For
            // example, "SSLv3" is dropped while "TLSv1" and "TLSv1.2" stay.
            if (!protocol.toUpperCase(Locale.ROOT).startsWith("SSL")) {
                protocols.add(protocol);
            }
        }
        // This can enable TLS versions that the socket supports but does not enable by default.
        socket.setEnabledProtocols(protocols.toArray(new String[0]));
        return sslSocket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing connected socket; autoClose decides whether closing this
        // socket also closes the underlying one.
        return modifySocket(sslSocketFactory.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return modifySocket(sslSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return modifySocket(sslSocketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return modifySocket(sslSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return modifySocket(sslSocketFactory.createSocket(address, port, localAddress, localPort));
    }
}
