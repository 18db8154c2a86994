/*
 * Holds the settings used to build an HTTP client: the client type that HttpClientFactory switches
 * on, an Options bundle of connection settings, and an ExtraOptions bundle carrying a download
 * path and a timeout. Each field starts with a non-null default object, but the setters accept any
 * value, including null.
 */
package app.net.http;

/**
 * 初始化http请求客户端.
 */
public class HttpClientConfig {
	/**
	 * Defaults to URLCONN; HttpClientFactory returns a UrlConnHttpSend for every type, so changing
	 * this does not change which client class is built.
	 */
	private ClientType clientType = ClientType.URLCONN;
	private Options options = new Options();
	private ExtraOptions extraOptions = new ExtraOptions();
	public void setExtraOptions(ExtraOptions extraOptions) {
		this.extraOptions = extraOptions;
	}
	public ExtraOptions getExtraOptions() {
		return extraOptions;
	}
	public Options getOptions(){
		return this.options;
	}
	public ClientType getClientType() {
		return clientType;
	}

	public void setClientType(ClientType clientType) {
		this.clientType = clientType;
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	// 配置HTTP库的启机属性
	public static class Options {
		private String userAgent;

		/**
		 * Defaults to 30000, twice the 15000 read timeout default; neither setter rejects zero or
		 * negative values.
		 */
		private int connectTimeout = 30000;

		private int readTimeout = 15000;

		private boolean followRedirects = true;

		/**
		 * Starts false, as gzipEnabled does, because Java booleans default to false; gzipEnabled
		 * has no setter here, so it keeps that value.
		 */
		private boolean cacheEnabled;

		// 是否对HTTPS证书进行校验, 请不要设置为false
		private boolean verifySsl   = true;

		private boolean gzipEnabled;

		public boolean isGzipEnabled() {
			return gzipEnabled;
		}

		public void setVerifySsl(boolean verifySsl) {
			this.verifySsl = verifySsl;
		}

		public void setFollowRedirects(boolean followRedirects) {
			this.followRedirects = followRedirects;
		}

		public String getUserAgent() {
			return userAgent;
		}

		public boolean isVerifySsl() {
			return verifySsl;
		}

		public boolean isFollowRedirects() {
			return followRedirects;
		}

		public boolean isCacheEnabled() {
			return cacheEnabled;
		}

		public void setUserAgent(String userAgent) {
			this.userAgent = userAgent;
		}

		public int getReadTimeout() {
			return readTimeout;
		}

		public void setCacheEnabled(boolean cacheEnabled) {
			this.cacheEnabled = cacheEnabled;
		}

		public int getConnectTimeout() {
			return connectTimeout;
		}

		public void setReadTimeout(int readTimeout) {
			this.readTimeout = readTimeout;
		}

		public void setConnectTimeout(int connectTimeout) {
			this.connectTimeout = connectTimeout;
		}
	}

	// 每次请求的附加配置: 下载目标路径
	public static class ExtraOptions {
		private String downloadPath;

		private int timeout;

		/**
		 * Stores into downloadPath despite the different parameter name, so getDownloadPath
		 * returns exactly the value passed here.
		 */
		public void setFilePath(String filePath) {
			this.downloadPath = filePath;
		}

		public String getDownloadPath() {
			return downloadPath;
		}

		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}
	}

	public enum ClientType {
		URLCONN, HTTPCLIENT;
	}
}
