package app.download;

/**
 * 下载后的回调接口
 */
public interface DownloadCallback
{
    /**
     * 下载完成后的回调方法
     * @param filePath 文件路径
     */
    void onFinished(boolean isSuccess, String checksum, String filePath);
    
}
