/*
 * Makes an X509ExtendedTrustManager that accepts a certificate chain if either of two delegates
 * accepts it: the platform default trust manager, or one built from a caller-supplied KeyStore.
 * Each check method asks the default delegate first and calls the custom delegate only when the
 * default one throws CertificateException. When both reject, the custom delegate's exception
 * reaches the caller and the first one is dropped. Both delegates come from the default
 * TrustManagerFactory algorithm. The accepted-issuer list is the default issuers followed by the
 * custom ones.
 */
package com.bradaza.ucr.trust;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

public class FallbackExtendedTrustManager extends X509ExtendedTrustManager {

    /**
     * Built with a null KeyStore, which by the JSSE contract makes the factory use the default
     * trust store. Field initializers run before the constructor body, so a factory failure here
     * surfaces as one of the exceptions the constructor declares.
     */
    private final X509ExtendedTrustManager systemManager = createManager(null);
    private final X509ExtendedTrustManager customManager;

    public FallbackExtendedTrustManager(KeyStore store) throws KeyStoreException, NoSuchAlgorithmException {
        // The store is passed through unchanged, so a null store would give a second default-store
        // delegate.
        this.customManager = createManager(store);
    }

    /**
     * Gives direct access to the default-store delegate, whose checks never fall back to the
     * custom store.
     */
    public X509TrustManager getSystemManager() {
        return systemManager;
    }

    /**
     * Takes only the first manager the factory returns and casts it. If that manager is not an
     * X509ExtendedTrustManager, the cast throws ClassCastException at construction.
     */
    private X509ExtendedTrustManager createManager(KeyStore store) throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(store);

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        return (X509ExtendedTrustManager) trustManagers[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // For example, a chain signed by a private CA that only the custom store holds makes the
        // first call throw. The second call then accepts it, and the method returns normally.
        try {
            systemManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            customManager.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        try {
            systemManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            customManager.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Duplicates are not removed. With 150 default issuers and 2 custom ones, the result has
        // 152 entries: the default issuers at indices 0 to 149 and the custom ones at 150 and 151.
        X509Certificate[] systemIssuers = systemManager.getAcceptedIssuers();
        X509Certificate[] customIssuers = customManager.getAcceptedIssuers();

        X509Certificate[] issuers = Arrays.copyOf(systemIssuers, systemIssuers.length + customIssuers.length);
        System.arraycopy(customIssuers, 0, issuers, systemIssuers.length, customIssuers.length);
        return issuers;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType,
                                   Socket socket) throws CertificateException {
        // The socket is handed to both delegates, so each can apply its connection-aware checks.
        try {
            systemManager.checkClientTrusted(chain, authType, socket);
        } catch (CertificateException e) {
            customManager.checkClientTrusted(chain, authType, socket);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType,
                                   Socket socket) throws CertificateException {
        try {
            systemManager.checkServerTrusted(chain, authType, socket);
        } catch (CertificateException e) {
            customManager.checkServerTrusted(chain, authType, socket);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType,
                                   SSLEngine engine) throws CertificateException {
        // The engine is passed through so both delegates see the same handshake context as in the
        // socket variants.
        try {
            systemManager.checkClientTrusted(chain, authType, engine);
        } catch (CertificateException e) {
            customManager.checkClientTrusted(chain, authType, engine);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType,
                                   SSLEngine engine) throws CertificateException {
        try {
            systemManager.checkServerTrusted(chain, authType, engine);
        } catch (CertificateException e) {
            customManager.checkServerTrusted(chain, authType, engine);
        }
    }
}
