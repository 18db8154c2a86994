/*
 * Reads the whole file at filePath into memory and stores the bytes on the request as its data.
 */
package app.download;

import com.nostra13.universalimageloader.utils.IoUtils;

import com.lib.trans.event.http.Step;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class LoadFileTask extends Step
{
    private DownloadRequest params;

    @SuppressWarnings("unchecked")
    @Override
    public <Params> void setInput(Params fileLoadObject)
    {
        params = (DownloadRequest) fileLoadObject;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <TResult> TResult getOutput()
    {
        return (TResult) params;
    }

    @Override
    public boolean isSuccess()
    {
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream buffer = null;
        // A missing or unreadable file returns false from inside the try; the finally block still
        // closes both streams.
        try {
            fileInputStream = new FileInputStream(params.getFilePath());
            buffer = new ByteArrayOutputStream();

            IoUtils.copyStream(fileInputStream, buffer, null);
            params.setData(buffer.toByteArray());
        } catch (Exception e) {
            return false;
        }finally{
            IoUtils.closeSilently(buffer);
            IoUtils.closeSilently(fileInputStream);
        }
        // Reads the buffer again after it was closed, which ByteArrayOutputStream allows, so the
        // stored bytes match those set in the try.
        params.setData(buffer.toByteArray());
        return true;
    }
}
