/*
 * Trust manager that accepts every certificate chain: both check methods return without throwing,
 * and getAcceptedIssuers returns null instead of an array.
 */
package app.net.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 不校验证书的TrustManager.
 */
class TrustAllManager implements X509TrustManager {
	final UrlConnHttpSend client;

	TrustAllManager(UrlConnHttpSend client) {
		this.client = client;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}
}
