/*
 * Downloads the URL into a temporary file, checks its MD5 and renames it to filePath. When caching
 * is on, it instead reuses an existing file at filePath that passes the check. download() runs
 * these steps and turns each failure into a DownloadException, which isSuccess catches before
 * retrying once.
 */
package app.download;

import android.text.TextUtils;

import app.domain.DomainHttpTask;
import app.io.Md5Util;
import app.log.LogRegistry;
import app.net.http.HttpApi;
import com.lib.trans.event.http.HttpRequest;
import com.lib.trans.event.http.HttpResponse;
import com.lib.trans.event.http.Step;

import java.io.File;

public class ResourceDownloadTask extends Step 
{
	private DownloadRequest params;

	private HttpApi.ProgressListener progressListener;
	public ResourceDownloadTask(){}
	public ResourceDownloadTask(HttpApi.ProgressListener progressListener){
		this.progressListener = progressListener;
	}
	
	public static final String TAG = "resourceDownLoadCheck";
	/**
	 * Allows at most two download attempts per instance.
	 */
	private int retriesLeft = 1;

	/*
	 * 1.delete temp file
	 * 2.check cache
	 * 3.download
	 * 4.check md5
	 * 5.rename temp file
	 */
	private void download() throws DownloadException
	{
		try {
			File tmpFile = new File(params.getTempFilePath());
			// Clears a leftover temp file, including one left by a failed first attempt.
			if (tmpFile.exists()) {
				tmpFile.delete();
			}

			// A valid cache ends the step with success and no network request.
			if (isCacheValid())
				return;

			HttpRequest request = new HttpRequest();
			request.url = params.getUrl();
			// The temp path goes in as the download path; the MD5 check and rename then read
			// that same path.
			request.downloadPath = params.getTempFilePath();
			request.method = HttpRequest.HttpMethod.DOWNLOAD;

			HttpResponse response = new DomainHttpTask(progressListener).execute(request);
			// Only code 200 passes; otherwise the response message, or a fixed message for a null
			// response, becomes the error.
			if (response != null && response.getCode() == 200) {
				verifyMd5(params.getTempFilePath());
				renameTempFile();
			} else {
				if (null != response) {
					throw new DownloadException(response.getMessage());
				}

				throw new DownloadException("file download failed");
			}
		} catch (Exception e) {
			// Rewraps everything, including the DownloadExceptions above, so isSuccess catches a
			// single type.
			throw new DownloadException(e.getMessage());
		}
	}

	private boolean isCacheValid() 
	{
		if (params.getCacheable()) {
			try {
				File cacheFile = new File(params.getFilePath());
				if (cacheFile.exists() && cacheFile.length() > 0) {
					LogRegistry.getLogger().info(TAG, "downLoad cache: " + params.getFilePath() + " check md5");
					// A mismatch deletes the file and throws, the catch below returns false, and a
					// fresh download follows; with no expected MD5, any non-empty file is
					// accepted.
					verifyMd5(params.getFilePath());
					return true;
				}
			} catch (Exception e) {
				LogRegistry.getLogger().info(TAG, "load cache error");
			}
		}
		return false;
	}

	private void renameTempFile() throws DownloadException 
	{
		File tmpFile = new File(params.getTempFilePath());
		File file = new File(params.getFilePath());
		try {
			if (tmpFile.exists()) {
				tmpFile.renameTo(file);
			}
		} catch (Exception e) {
			throw new DownloadException("file rename failed");
		}

		// Success is judged by this check on the final path, not by renameTo's return value.
		if (!file.exists() || file.length() == 0) {
			throw new DownloadException("file rename failed,not exists or zero");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <Params> void setInput(Params fileLoadObject) 
	{
		this.params = (DownloadRequest) fileLoadObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <TResult> TResult getOutput() {
		return (TResult) params;
	}
	private void verifyMd5(String filePath) throws DownloadException
	{
		if (!TextUtils.isEmpty(params.getExpectedMd5())) {
			String md5 = null;
			try {
				md5 = Md5Util.md5File(new File(filePath));
			}catch (Exception e) {
				e.printStackTrace();
			}

			LogRegistry.getLogger().info(TAG, "downLoad url: " + params.getUrl() + "| original md5: " + md5
					+ " | downLoad md5: " + params.getExpectedMd5());

			if (md5 == null || !md5.equalsIgnoreCase(params.getExpectedMd5())) {
				deleteFile(params.getFilePath());
				throw new DownloadException("md5 check failed,need retry");
			}
		}
	}

	private void deleteFile(String filePath){
		File file = new File(filePath);
		if (file.exists())
			file.delete();
	}

	@Override
	public boolean isSuccess() 
	{
		if(params == null)
			return false;
		try {
			download();
			return true;
		} catch (DownloadException e) {
			if (retriesLeft-- > 0) {
				// Example: the first failure takes retriesLeft from 1 to 0 and recurses; a second
				// failure finds 0 and returns false.
				return isSuccess();
			}
			return false;
		}
	}
}
