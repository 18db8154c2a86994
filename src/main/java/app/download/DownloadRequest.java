/*
 * Mutable settings and results for one transfer; FileDownloader builds it, and the same object
 * passes through each step of its chain, where the steps read its paths and flags and may store
 * loaded bytes on it.
 */
package app.download;

public class DownloadRequest 
{
	/**
	 * Holds the bytes given to the byte-array constructor for writing, or bytes a loading step
	 * stored; otherwise null.
	 */
	private byte[] data;
	/**
	 * Empty or null makes the steps skip the MD5 check.
	 */
	private String expectedMd5 = "";
	private String filePath;
	private String url = "";
	private int type = 0; // 0: 普通文件（需取解压缩文件路径）； 1:插件资源（解压缩文件路径特殊命名：文件夹名称不带.zip）；
	private long size = -1;  // 文件大小
	/**
	 * Lets ResourceDownloadTask reuse a non-empty file already at filePath instead of downloading.
	 */
	private boolean cacheable;
	private boolean unzip;
	private String checksum;
	private boolean loadToMemory;
	private DownloadCallback callback;

	public DownloadCallback getCallback() {
		return callback;
	}

	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	public String getExpectedMd5() {
		return expectedMd5;
	}

	public void setExpectedMd5(String expectedMd5) {
		this.expectedMd5 = expectedMd5;
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Downloads land here and are renamed to filePath after the MD5 check, e.g. "/a/b.zip" becomes
	 * "/a/b.zip.tmp".
	 */
	public String getTempFilePath()
	{
		return filePath+".tmp";
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public boolean getLoadToMemory() {
		return loadToMemory;
	}

	public boolean getCacheable() 
	{
		return cacheable;
	}
	
	public boolean getUnzip()
	{
		return this.unzip;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

    public String getChecksum()
    {
        return checksum;
    }

	public void setUrl(String url) {
		this.url = url;
	}

	public void setChecksum(String checksum)
    {
        this.checksum = checksum;
    }

	public void setCacheable(boolean cacheable) 
	{
		this.cacheable = cacheable;
	}

	public void setUnzip(boolean unzip)
	{
		this.unzip = unzip;
	}

	public void setLoadToMemory(boolean loadToMemory) 
	{
		this.loadToMemory = loadToMemory;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFilePath(String filePath) 
	{
		this.filePath = filePath;
	}

	public DownloadRequest(String expectedMd5, String url, String filePath) {
		this.expectedMd5 = expectedMd5;
		this.url = url;
		this.filePath = filePath;
	}

	public DownloadRequest(String expectedMd5, String url, String filePath,
			int type) {
		this.expectedMd5 = expectedMd5;
		this.url = url;
		this.filePath = filePath;
		this.type = type;
	}

	/**
	 * 构造函数
	 * @param bytes
	 * @param filePath
	 * @param expectedMd5
	 */
	public DownloadRequest(byte[] bytes, String filePath, String expectedMd5) 
	{
		this.data = bytes;
		this.filePath = filePath;
		// Copying the path into url lets writeBytes register listeners by path while the feedback
		// handler looks them up by URL.
		this.url = filePath;
		this.expectedMd5 = expectedMd5;
	}

	public DownloadRequest(String url, long size)
	{
		this.url = url;
		this.size = size;
	}
}
