/*
 * Per-request settings passed to the HttpApi methods: the target url, header and parameter maps,
 * an optional body with a flag choosing it over params, an Android Context, and file mode and
 * private-file settings for downloads.
 */
package app.net.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 每次具体http请求需要配置的参数.
 */

public class RequestConfig {
	// The JSON body that a POST sends when jsonBody is set.
	private String body;
	// 请求URL
	private String url;
	// 请求头信息
	private Map<String, String> headers = new HashMap<String, String>();
	// 请求参数，由于是HTTP，因此只存在可以转String的
	private Map<String, String> params = new HashMap<String, String>();
	// A POST sends body as JSON instead of params as form fields; default off.
	private boolean jsonBody = false;
	// 请求上下文
	private Context context;
	// The file mode that a download into the app's private files takes.
	private int fileMode;
	// Whether a download goes into the app's private files; default off.
	private boolean privateFile = false;

	/**
	 * Replaces the map rather than merging; passing null drops the default empty map, so
	 * getHeaders then returns null.
	 */
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * Returns the stored map itself, so callers can add parameters to it directly without calling
	 * setParams.
	 */
	public Map<String, String> getParams() {
		return params;
	}

	public String getBody() {
		return body;
	}

	public String getUrl() {
		return url;
	}

	public boolean isPrivateFile() {
		return privateFile;
	}

	public boolean isJsonBody() {
		return jsonBody;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPrivateFile(boolean privateFile) {
		this.privateFile = privateFile;
	}

	public void setJsonBody(boolean jsonBody) {
		this.jsonBody = jsonBody;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Returns 0 when setFileMode was never called, because int fields default to zero.
	 */
	public int getFileMode() {
		return fileMode;
	}

	public void setFileMode(int fileMode) {
		this.fileMode = fileMode;
	}
}
