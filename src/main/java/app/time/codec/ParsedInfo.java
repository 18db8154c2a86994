/*
 * Holds a parsed timestamp and type, and whether the parse succeeded.
 */
package app.time.codec;

public class ParsedInfo {

	private long timestamp;
	private int type;
	/**
	 * Starts false, so a ParsedInfo counts as invalid until a parser marks it valid.
	 */
	private boolean valid = false;

	public ParsedInfo() {
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

}
