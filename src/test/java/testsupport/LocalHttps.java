/*
 * Builds an HTTPS MockWebServer whose key comes from the PKCS12 keystore at the path in the
 * test.tls.keystore system property. server() does not start the server, so the caller starts it
 * and enqueues responses.
 */
package testsupport;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.Collections;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A MockWebServer that answers https for the test hosts: the build makes a certificate for the
 * names in the pom's tls.hosts and the test JVM trusts it; src/test/resources/hosts maps the names
 * to 127.0.0.1.
 */
public final class LocalHttps {
    private LocalHttps() {}

    public static MockWebServer server() throws Exception {
        // This one password opens both the store and its key, so the keystore must have been
        // written with it.
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Without the test.tls.keystore property the path is null, and FileInputStream throws a
        // NullPointerException.
        try (FileInputStream in = new FileInputStream(System.getProperty("test.tls.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        // Only key managers are given; passing null for the trust managers and the random source
        // selects the JSSE defaults. The server asks for no client certificate.
        context.init(keys.getKeyManagers(), null, null);
        MockWebServer server = new MockWebServer();
        // The false argument means the server does not act as a tunnelling proxy.
        server.useHttps(context.getSocketFactory(), false);
        // Only HTTP/1.1 is offered, so HTTP/2 is never negotiated over TLS.
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        return server;
    }
}
