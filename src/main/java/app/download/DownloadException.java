/*
 * Checked error the download steps throw internally and catch into a false result.
 */
package app.download;

class DownloadException extends Exception
{

	public DownloadException(String detailMessage) {
		super(detailMessage);
	}

}
