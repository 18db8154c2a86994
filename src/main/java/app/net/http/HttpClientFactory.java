/*
 * Builds an HttpService from a config; every client type, including HTTPCLIENT and the default
 * branch, yields a UrlConnHttpSend.
 */
package app.net.http;

/**
 * 工厂类，用于创建http请求.
 */
public class HttpClientFactory {
	public static HttpService create(HttpClientConfig config) {
		synchronized (HttpClientFactory.class) {
			switch (config.getClientType()) {
			case URLCONN:
				return new UrlConnHttpSend(config);
			case HTTPCLIENT:
				return new UrlConnHttpSend(config);
			default:
				return new UrlConnHttpSend(config);
			}
		}
	}
}
