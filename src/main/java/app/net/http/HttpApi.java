/*
 * Declares the request operations an HTTP client offers: each method takes a RequestConfig
 * describing one request and returns an HttpResult, and downloadWithProgress also takes a
 * ProgressListener.
 */
package app.net.http;

/**
 * http请求接口. 定义所有http请求接口的标准.
 */
public interface HttpApi {
	/**
	 * 执行HTTP请求
	 * 
	 * @param requestConfig
	 *            请求配置
	 * @return HttpResult 请求结果
	 */
	public HttpResult get(RequestConfig requestConfig);

	/**
	 * Like download, but takes a ProgressListener in addition to the config; the listener's
	 * onProgress receives a percent value.
	 */
	public HttpResult downloadWithProgress(RequestConfig requestConfig,
			ProgressListener progressListener);

	/**
	 * @param requestConfig
	 *            请求配置
	 * @return HttpResult 请求结果
	 */
	public HttpResult postHttps(RequestConfig requestConfig);

	/**
	 * @param requestConfig
	 *            请求配置
	 * @return HttpResult 请求结果
	 */
	public HttpResult post(RequestConfig requestConfig);

	/**
	 * @param requestConfig
	 *            请求配置
	 * @return HttpResult 请求结果
	 */
	public HttpResult getHttps(RequestConfig requestConfig);

	/**
	 * @param requestConfig
	 *            请求配置
	 * @return HttpResult 请求结果
	 */
	public HttpResult download(RequestConfig requestConfig);

	/**
	 * Single-method callback taking a double percent; this interface does not fix its scale or
	 * range.
	 */
	interface ProgressListener {
		public void onProgress(double percent);
	}
}
