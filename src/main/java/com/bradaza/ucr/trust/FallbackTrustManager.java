/*
 * Makes a plain X509TrustManager that accepts a certificate chain if either the platform default
 * trust manager or one built from a caller-supplied KeyStore accepts it. Each check tries the
 * default delegate and calls the custom one only after a CertificateException. If both fail, the
 * custom delegate's exception is thrown. It works like the extended variant but has only the
 * two-argument check methods, so no socket or engine context reaches the delegates.
 */
package com.bradaza.ucr.trust;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class FallbackTrustManager implements X509TrustManager {

    /**
     * A null KeyStore makes the factory load the default trust store. This runs before the
     * constructor body.
     */
    private final X509TrustManager systemManager = createManager(null);
    private final X509TrustManager customManager;

    public FallbackTrustManager(KeyStore store) throws KeyStoreException, NoSuchAlgorithmException {
        this.customManager = createManager(store);
    }

    public X509TrustManager getSystemManager() {
        return systemManager;
    }

    /**
     * Keeps just the first manager from the factory. Casting to X509TrustManager accepts a wider
     * range of providers than a cast to the extended type would.
     */
    private X509TrustManager createManager(KeyStore store) throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(store);

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        return (X509TrustManager) trustManagers[0];
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // A chain the default store rejects but the custom store accepts returns normally. The
        // first exception is discarded.
        try {
            systemManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            customManager.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        try {
            systemManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            customManager.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] systemIssuers = systemManager.getAcceptedIssuers();
        X509Certificate[] customIssuers = customManager.getAcceptedIssuers();

        // The copy is sized for both arrays. Default issuers fill the front, and the custom
        // issuers are appended after them without removing duplicates.
        X509Certificate[] issuers = Arrays.copyOf(systemIssuers, systemIssuers.length + customIssuers.length);
        System.arraycopy(customIssuers, 0, issuers, systemIssuers.length, customIssuers.length);
        return issuers;
    }
}
