/*
 * Extracts the downloaded zip at filePath with zip4j, choosing the target folder from the request
 * type, and retries once on an IOException.
 */
package app.download;

import app.log.LogRegistry;
import com.lib.trans.event.http.Step;

import java.io.IOException;

public class UnzipTask extends Step {
	private static final String TAG = "UnZipTask";

    public static final int CODE_1001 = 1001;
    
    public static final int CODE_1002 = 1002;
    
    public static final int CODE_1003 = 1003;
    
    public static final int CODE_1004 = 1004;

	DownloadRequest params;
	/**
	 * unzipWithRetry uses this to allow one extra extraction after a first IOException.
	 */
	private int retriesLeft = 1; // 重试次数

	private void unzip() throws Exception 
	{
			try{
				String fileName = params.getFilePath();
				int type = params.getType();
				// 类型0解压到压缩包所在目录，其他类型解压到去掉.zip后缀的同名目录
				String destFilePath = type == 0 ? fileName.substring(0, fileName.lastIndexOf("/") + 1) : fileName.replace(".zip", "/");
				// Example: "/data/res/pack.zip" extracts to "/data/res/" for type 0 and to
				// "/data/res/pack/" for any other type.
				net.lingala.zip4j.ZipFile unzip2 = new net.lingala.zip4j.ZipFile(params.getFilePath());
				unzip2.extractAll(destFilePath);
			} catch (Exception e) {
				LogRegistry.getLogger().info(TAG, "unzip --> " + e.getMessage());
				throw e;
			}
	}
	
	/**
	 * 重试机制；
	 * @throws Exception
	 */
	private void unzipWithRetry()throws Exception
	{
		try {
			unzip();
		} catch (IOException e) {
			if (retriesLeft-- > 0) {
				// The second attempt is not wrapped, so any exception it throws propagates
				// unchanged; errors other than IOException on the first try also skip the retry.
				unzip();
			} else 
			{
				LogRegistry.getLogger().info(TAG, "unzip file failed ------> " + "filename: " + params.getFilePath());
				throw (new Exception("file unzip exception"));
			}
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

	@Override
	public boolean isSuccess() 
	{
		try {
			unzipWithRetry();
			return true;
		} catch (Exception e) {
			// Every failure is logged and turned into false for the step chain.
			LogRegistry.getLogger().error(TAG, e.getMessage());
			return false;
		}
	}
}
