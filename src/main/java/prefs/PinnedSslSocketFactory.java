/*
 * Thin subclass of the Apache HttpClient SSLSocketFactory that only forwards the key store to the
 * parent constructor; hostname checks and socket creation are all the parent's.
 */
package prefs;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HTTPS socket factory for the Apache HttpClient uploads. It trusts the certificates of the given
 * key store; with null, the platform's trusted certificates.
 */
public class PinnedSslSocketFactory extends SSLSocketFactory {

    /**
     * Each of the four checked exceptions of the parent constructor passes straight to the caller.
     */
    public PinnedSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
    }
}
