/*
 * Hostname check that accepts every host: verify always returns true, whatever hostname and
 * session it is given.
 */
package app.net.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * fake主机名校验.
 */

class AllowAllHostnameVerifier implements HostnameVerifier {
	final UrlConnHttpSend client;

	AllowAllHostnameVerifier(UrlConnHttpSend client) {
		this.client = client;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return true;
	}
}
