/*
 * Fetches the request's URL into a byte array on the HttpDownloadTask's request and reports 200
 * only when the byte count equals the expected size.
 */
package app.download;

import app.domain.DomainExecutor;
import app.domain.RequestInfo;
import app.domain.ResultInfo;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

class UrlDownloader implements DomainExecutor {
    final HttpDownloadTask task;

    UrlDownloader(HttpDownloadTask httpDownloadTask) {
        this.task = httpDownloadTask;
    }

    @Override
    public int execute(RequestInfo request, ResultInfo resultInfo) {
        InputStream is = null;
        ByteArrayOutputStream buffer = null;
        int resCode = 0;
        try {
            // Reads the URL from the task's request rather than from the RequestInfo argument.
            URL url = new URL(task.params.getUrl());
            is = url.openStream();

            buffer = new ByteArrayOutputStream();
            IoUtils.copyStream(is, buffer, null);
            task.params.setData(buffer.toByteArray());
            // Example: a size of 2048 with 2048 bytes read gives 200; the default size of -1, or
            // 2000 bytes read, gives 0, though the bytes are still stored.
            if (task.params.getSize() > 0
                    && task.params.getSize() == task.params.getData().length) {
                resCode = 200;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeSilently(buffer);
            IoUtils.closeSilently(is);
        }

        resultInfo.setStateCode(resCode);
        return resCode;
    }
}
