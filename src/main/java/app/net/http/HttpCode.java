/*
 * Enum of request outcome codes, each carrying an int: 200 for success, and the small values 0 to
 * 4 for host error, no network, timeout and general failure.
 */
package app.net.http;

/**
 * http事件的Code码.
 */
public enum HttpCode {
	/** http请求成功. **/
	HTTP_SUCCESS(200),
	/** http请求失败. **/
	HTTP_ERROR(4),
	/** http请求主机错误. **/
	HTTP_HOST_ERROR(0),
	/** 无网络. **/
	HTTP_NO_NETWORK(1),
	/** 请求超时. **/
	HTTP_TIMEOUT(2);

	private int code = 200;

	private HttpCode(int code) {
		this.code = code;
	}

	public final int getCode() {
		return this.code;
	}

	@Override
	public final String toString() {
		return "The net code is " + this.code;
	}
}
