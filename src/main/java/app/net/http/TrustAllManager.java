/*
 * Trust decisions are delegated to the platform's default X509 trust manager, which is looked up
 * once when the object is built and used by all three checks.
 */
package app.net.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TrustManager that checks certificates as the platform's default one does.
 */
class TrustAllManager implements X509TrustManager {
	final UrlConnHttpSend client;
	private final X509TrustManager platformManager;

	TrustAllManager(UrlConnHttpSend client) {
		this.client = client;
		// Construction fails with IllegalStateException if no default manager can be obtained.
		this.platformManager = findPlatformManager();
	}

	private static X509TrustManager findPlatformManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trust store.
			factory.init((KeyStore) null);
			// The first X509TrustManager among those returned is used, and any later ones are
			// ignored.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Checked factory errors become unchecked, so they reach the constructor's caller.
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("no X509TrustManager");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platformManager.getAcceptedIssuers();
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Rejection of the chain surfaces as the CertificateException thrown by the platform
		// manager.
		platformManager.checkServerTrusted(chain, authType);
	}
}
