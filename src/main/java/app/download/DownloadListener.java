/*
 * Per-URL observer; the feedback handler calls onComplete on each, then onRelease.
 */
package app.download;

public abstract class DownloadListener 
{
	public abstract void onComplete(boolean success, DownloadRequest request);
	public abstract void onRelease(boolean success, DownloadRequest request);
}
