/*
 * Wraps the default X509 trust manager built for the given KeyStore and forwards every trust check
 * to it. The only added behavior is that server certificate chains are logged at debug level
 * before the delegate validates them. Logging therefore never changes whether a chain is accepted.
 */
package net.lannevio.copymaster.convert;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoggingTrustManager implements X509TrustManager {
    private static final Log log = LogFactory.getLog( LoggingTrustManager.class );

    private X509TrustManager delegate = null;

    /**
     * Takes the first trust manager the factory yields and casts it to X509TrustManager. An empty
     * result is reported as NoSuchAlgorithmException.
     */
    public LoggingTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmFactory.init(keyStore);
        TrustManager[] tms = tmFactory.getTrustManagers();
        if(tms.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        this.delegate = (X509TrustManager) tms[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The debug check avoids building certificate strings when debug logging is off. A null
        // chain goes to the delegate without being logged.
        if(chain != null && log.isDebugEnabled()) {
            log.debug("Server certificate chain:");
            for(int i = 0; i < chain.length; i++) {
                log.debug("X509Certificate[" + i + "]=" + chain[i]);
            }
        }
        // Any CertificateException from the delegate reaches the caller unchanged.
        this.delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.delegate.getAcceptedIssuers();
    }
}
