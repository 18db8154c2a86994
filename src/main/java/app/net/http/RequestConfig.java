package app.net.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 每次具体http请求需要配置的参数.
 */

public class RequestConfig {
	// 请求URL
	private String url;
	// 请求方式
	private String method;
	// 请求参数，由于是HTTP，因此只存在可以转String的
	private Map<String, String> params = new HashMap<String, String>();
	// 请求头信息
	private Map<String, String> headers = new HashMap<String, String>();
	// 是否开启缓存，默认不开启
	private boolean cacheable = false;
	// 请求上下文
	private Context context;
	// 超时时间
	private int timeout;
	// 是否进行调试日志输出
	private boolean logging = false;

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public String getUrl() {
		return url;
	}

	public String getMethod() {
		return method;
	}

	public boolean isLogging() {
		return logging;
	}

	public boolean isCacheable() {
		return cacheable;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setLogging(boolean logging) {
		this.logging = logging;
	}

	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
}
