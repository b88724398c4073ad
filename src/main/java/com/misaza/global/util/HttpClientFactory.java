/*
 * Builds Apache HttpClient instances with 10-second connect and socket timeouts and one basic
 * connection manager per client. Plain http uses the library's own socket factory. https goes
 * through TlsSocketFactory, which connects a plain TCP socket, wraps it in a TLS socket from the
 * platform's default factory and completes the handshake before returning it.
 */
package com.misaza.global.util;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpClientFactory {
    /**
     * Milliseconds, giving 10 seconds both to connect and to wait on reads.
     */
    private static final int TIMEOUT = 10000;

    /**
     * The platform keeps its own older org.apache.http.conn.ssl classes, so https goes through
     * the platform's SSLSocketFactory rather than the library's SSL socket factory.
     */
    public static HttpClient createClient(Context context) {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(TIMEOUT)
                .setSocketTimeout(TIMEOUT)
                .build();
        return HttpClientBuilder.create()
                .setDefaultRequestConfig(config)
                .setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new TlsSocketFactory())
                        .build()))
                .build();
    }

    static final class TlsSocketFactory implements LayeredConnectionSocketFactory {
        @Override
        public Socket createSocket(HttpContext context) {
            // Returns an unconnected socket; connectSocket does the connecting.
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            // Uses the socket from createSocket when one is passed in.
            Socket sock = socket != null ? socket : new Socket();
            if (localAddress != null) {
                sock.bind(localAddress);
            }
            sock.connect(remoteAddress, connectTimeout);
            // Passes the host name rather than the resolved address, so the certificate check in
            // createLayeredSocket compares against the name the caller asked for.
            return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            // autoClose is true, so closing the TLS socket also closes the plain socket beneath
            // it.
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            SSLParameters params = ssl.getSSLParameters();
            // An SSLSocket does not check the host name by default; setting HTTPS identification
            // makes the handshake verify it.
            params.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(params);
            // The handshake runs here, so TLS failures surface as IOException from connectSocket.
            ssl.startHandshake();
            return ssl;
        }
    }
}
