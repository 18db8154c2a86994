/*
 * Writes the request's in-memory bytes to filePath and, when an MD5 is expected, checks the
 * written file against it, reporting the outcome as the step's success flag.
 */
package app.download;

import android.text.TextUtils;

import app.io.Md5Util;
import app.log.LogRegistry;
import com.lib.trans.event.http.Step;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FileWriteTask extends Step 
{
	public static final String TAG = "FileWriteTask";
	private DownloadRequest params;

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

	@Override
	public boolean isSuccess() 
	{
		// Any exception in writing or checking, including a missing byte array, ends in false;
		// there is no retry.
		if(params == null)
			return false;
		try {
			byte[] byts = params.getData();

			File file = new File(params.getFilePath());
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			ByteArrayInputStream bais = new ByteArrayInputStream(byts);

			byte buf[] = new byte[1024]; // 1K的内存缓冲区
			int len;
			while ((len = bais.read(buf)) != -1)
			{
				fileOutputStream.write(buf, 0, len);
			}
			fileOutputStream.close();
			bais.close();
			// Runs after both streams are closed so the hash covers the complete file; a mismatch
			// throws, and the catch below turns that into false.
			verifyMd5();
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	private void verifyMd5() throws DownloadException
	{
		if (!TextUtils.isEmpty(params.getExpectedMd5())) {
			String md5 = null;
			try {
				md5 = Md5Util.md5File(new File(params.getFilePath()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			LogRegistry.getLogger().info(TAG, "file path: " + params.getFilePath() + "| original md5: " + md5
					+ " | downLoad md5: " + params.getExpectedMd5());

			// A null hash means the file could not be read and counts as a mismatch; the
			// comparison ignores case, so upper- and lower-case hex both match.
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
}
