/*
 * Plain holder for one request's outcome: a message, an int status and an HttpCode, left null or 0
 * until the setters fill them.
 */
package app.net.http;

public class HttpResult {
	private String message;
	private int status;
	private HttpCode code;
	
	public HttpCode getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public int getStatus() {
		return status;
	}
	public void setCode(HttpCode code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
