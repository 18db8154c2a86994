/*
 * Sends GET and POST requests over HTTP or HTTPS with HttpURLConnection, and downloads response
 * bodies to files, reporting each outcome in an HttpResult. Every public method first calls
 * openConnection, which sets up the connection, sets the headers and writes any POST body, and
 * records failures in the ConnHolder's result; the caller returns at once if that result is
 * HTTP_ERROR. Text requests then arm a 15-second disconnect timer with startTimeout, read the body
 * in readResponse, and call finishRequest to report the elapsed time to the global listener and
 * stop the timer. The timer, task and start time are instance fields, so they hold the state of
 * one request at a time.
 */
package app.net.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * @see TrustAllManager
 * @see AllowAllHostnameVerifier
 */
public class UrlConnHttpSend implements HttpService {
    static final String TAG = "UrlConnHttpSend";
    /**
     * Delay after which DisconnectTask drops the connection; it runs on top of the connect and
     * read timeouts from the client config and bounds the whole response phase.
     */
    static final int TIMEOUT_MS = 15000;
    /**
     * Client-wide settings: timeouts, the gzip flag and the download path; the per-request
     * RequestConfig parameters share the name config and shadow it inside the methods.
     */
    private HttpClientConfig config;
    Timer timer;
    DisconnectTask timeoutTask;
    /**
     * Base for the duration passed to the listener; startTimeout and download set it.
     */
    long startTime;
    public UrlConnHttpSend(HttpClientConfig config) {
        this.config = config;
    }

    /**
     * A new Timer is made per request and the task is scheduled once. startTime is taken after
     * openConnection has already sent any POST body, so the reported duration covers only the
     * response phase.
     */
    private void startTimeout(final ConnHolder holder) {
        this.timer = new Timer();
        this.timeoutTask = new DisconnectTask(holder);
        this.startTime = System.currentTimeMillis();
        this.timer.schedule(this.timeoutTask, TIMEOUT_MS);
    }

    @Override
    public HttpResult postHttps(RequestConfig config) {
        ConnHolder holder = openConnection(true, true, false, config);
        try {
            // The cast assumes openConnection got an HTTPS connection. A failure here, including a
            // null context from createSslContext, is caught and stored in the result, and the
            // method then returns before reading.
            HttpsURLConnection httpsConn = (HttpsURLConnection) holder.connection;
            httpsConn.setSSLSocketFactory(createSslContext().getSocketFactory());
        } catch (Exception e) {
            holder.result.setCode(HttpCode.HTTP_ERROR);
            holder.result.setMessage(e.getMessage());
        }
        if (isError(holder.result)) {
            return holder.result;
        }
        // The timer is armed before the blocking read so that a stalled response is cut off;
        // finishRequest afterwards reports the result and cancels the timer.
        this.startTimeout(holder);
        HttpResult result = readResponse(holder);
        finishRequest(config.getUrl(), result);
        return result;
    }

    @Override
    public HttpResult post(RequestConfig config) {
        ConnHolder holder = openConnection(true, false, false, config);
        if (isError(holder.result)) {
            return holder.result;
        }
        this.startTimeout(holder);
        HttpResult result = readResponse(holder);
        finishRequest(config.getUrl(), result);
        return result;
    }

    @Override
    @SuppressLint("TrulyRandom")
    public HttpResult getHttps(RequestConfig config) {
        // Same sequence as postHttps but with a GET request.
        ConnHolder holder = openConnection(false, true, false, config);
        try {
            HttpsURLConnection httpsConn = (HttpsURLConnection) holder.connection;
            httpsConn.setSSLSocketFactory(createSslContext().getSocketFactory());
        } catch (Exception e) {
            holder.result.setCode(HttpCode.HTTP_ERROR);
            holder.result.setMessage(e.getMessage());
        }
        if (isError(holder.result)) {
            return holder.result;
        }
        startTimeout(holder);
        HttpResult result = readResponse(holder);
        finishRequest(config.getUrl(), result);
        return result;
    }

    @Override
    public HttpResult download(RequestConfig config) {
        // Download requests send the multipart/form-data content type and arm no disconnect timer,
        // so only the configured connect and read timeouts apply.
        ConnHolder holder = openConnection(false, false, true, config);
        if (isError(holder.result)) {
            return holder.result;
        }
        // Set here directly because startTimeout is not called; the listener then gets the time
        // spent in saveToFile.
        this.startTime = System.currentTimeMillis();
        HttpResult result = this.saveToFile(holder, config);
        if ((ListenerHolder.getInstance().getListener())!= null) {
            long dur = System.currentTimeMillis() - this.startTime;
            ListenerHolder.getInstance().getListener().onRequestFinished(config.getUrl(), result.getStatus(), dur);
        }
        return result;
    }

    /**
     * Clears both the Timer and its task and nulls them, so later null checks see no active timer.
     */
    private void cancelTimeout() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
    }

    /**
     * Passing null key and trust managers to init makes SSLContext use the platform defaults. Any
     * failure is swallowed and null is returned, which the HTTPS callers turn into an error.
     */
    @SuppressLint("TrulyRandom")
    private SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            SecureRandom secureRandom = new SecureRandom();
            sslContext.init(null, null, secureRandom);
        } catch (Exception ignore) {
        }
        return sslContext;
    }

    /**
     * Duration is measured from startTimeout's startTime. Cancelling the Timer ends its background
     * thread, and cancelling the task stops it from running later.
     */
    private void finishRequest(String url, HttpResult result) {
        if ((ListenerHolder.getInstance().getListener()) != null) {
            long dur = System.currentTimeMillis() - this.startTime;
            ListenerHolder.getInstance().getListener().onRequestFinished(url, result.getStatus(), dur);
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
    }

    private HttpResult readResponse(ConnHolder holder) {
        StringBuffer response = new StringBuffer();
        BufferedReader reader = null;
        InputStreamReader in = null;
        InputStream ins = null;
        try {
            // getResponseCode blocks until the status line arrives. Only 200 counts as success;
            // any other status, even another 2xx such as 204, returns early without reading the
            // body. For example, a 404 gives code HTTP_ERROR, status 404 and a message ending in
            // 404.
            int status = holder.connection.getResponseCode();
            holder.result.setStatus(status);
            if (status == 200) {
                holder.result.setCode(HttpCode.HTTP_SUCCESS);
            } else {
                holder.result.setCode(HttpCode.HTTP_ERROR);
                holder.result.setMessage("server internal error status code is: " + status);
                return holder.result;
            }
            ins = holder.connection.getInputStream();
            // The stream is unzipped only when gzip is enabled in the client config and the server
            // sent Content-Encoding gzip.
            if (isGzipEnabled(this.config, holder.connection)) {
                ins = new GZIPInputStream(ins);
            }
            in = new InputStreamReader(ins, StandardCharsets.UTF_8);
            reader = new BufferedReader(in);
            String line;
            // readLine drops line terminators, so a body "a\nb" is stored as "ab".
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            holder.result.setMessage(response.toString());
        } catch (IOException e) {
            holder.result.setCode(HttpCode.HTTP_ERROR);
            holder.result.setMessage(e.getMessage());
        } catch (Exception e) {
            holder.result.setCode(HttpCode.HTTP_ERROR);
            holder.result.setMessage(e.getMessage());
        } finally {
            // Closing the reader already closes the streams beneath it; the later closes cover
            // failures that happened before the reader was built.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException ignored) {
                }
            }
            // Runs on the non-200 early return as well, because the return passes through finally.
            if (holder.connection != null) {
                holder.connection.disconnect();
            }
        }
        return holder.result;
    }

    @Override
    public HttpResult get(RequestConfig config) {
        ConnHolder holder = openConnection(false, false, false, config);
        if (isError(holder.result)) {
            return holder.result;
        }
        this.startTimeout(holder);
        HttpResult result = readResponse(holder);
        finishRequest(config.getUrl(), result);
        return result;
    }

    private static boolean isError(HttpResult result) {
        return result.getCode() == HttpCode.HTTP_ERROR;
    }

    /**
     * Writes the body to the client config's download path rather than a per-request path. The
     * Connection: close header replaces openConnection's Keep-Alive and still takes effect,
     * because a GET connection is not opened until getResponseCode.
     */
    private HttpResult saveToFile(ConnHolder holder, RequestConfig config) {
        InputStream ins = null;
        FileOutputStream fos = null;
        holder.connection.setRequestProperty("Connection", "close");
        // With no download path set, the method returns an error without reading the response.
        if (TextUtils.isEmpty(this.config.getExtraOptions().getDownloadPath())) {
            holder.result.setCode(HttpCode.HTTP_ERROR);
            holder.result.setMessage("Please config the download path");
        } else {
            File file = new File(this.config.getExtraOptions().getDownloadPath());
            // Creates any missing parent directories; the result of mkdirs is not checked.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                int status = holder.connection.getResponseCode();
                holder.result.setStatus(status);
                if (status == 200) {
                    holder.result.setCode(HttpCode.HTTP_SUCCESS);
                    ins = holder.connection.getInputStream();
                    if (!config.isPrivateFile()) {
                        fos = new FileOutputStream(file);
                    } else {
                        // openFileOutput keeps only the file name and writes into the context's
                        // private files directory with the config's file mode; the result reports
                        // that file.
                        fos = config.getContext().openFileOutput(file.getName(), config.getFileMode());
                        file = config.getContext().getFileStreamPath(file.getName());
                    }
                    // Copies in 4 KB chunks. At end of stream (-1) the message becomes the saved
                    // file's absolute path, so on success the message holds a path, not a body.
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int len = ins.read(buffer);
                        if (len == -1) {
                            holder.result.setMessage(file.getAbsolutePath());
                            break;
                        }
                        fos.write(buffer, 0, len);
                    }
                } else {
                    holder.result.setCode(HttpCode.HTTP_ERROR);
                    holder.result.setMessage("server internal error status code is: " + status);
                }
            } catch (IOException e) {
                holder.result.setCode(HttpCode.HTTP_ERROR);
                holder.result.setMessage(e.getMessage());
            } catch (Exception e) {
                holder.result.setCode(HttpCode.HTTP_ERROR);
                holder.result.setMessage(e.getMessage());
            } finally {
                try {
                    if (ins != null) {
                        ins.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception ignored) {
                }
                if (holder.connection != null) {
                    holder.connection.disconnect();
                }
            }
        }
        return holder.result;
    }

    @Override
    public HttpResult downloadWithProgress(RequestConfig config, HttpApi.ProgressListener listener) {
        // Timing uses a local start time taken before openConnection, so unlike the other methods
        // the duration includes connecting; this method arms no disconnect timer.
        final long time = System.currentTimeMillis();
        InputStream ins = null;
        FileOutputStream fos = null;
        ConnHolder holder = this.openConnection(false, false, true, config);
        if (isError(holder.result)) {
            return holder.result;
        }
        File file = new File(this.config.getExtraOptions().getDownloadPath());
        // Any existing file at the path is deleted first. Unlike saveToFile, this method creates
        // no parent directories and has no private-file option.
        if (file.exists()) {
            file.delete();
        }
        try {
            int status = holder.connection.getResponseCode();
            holder.result.setStatus(status);
            if (status == 200) {
                holder.result.setCode(HttpCode.HTTP_SUCCESS);
                ins = holder.connection.getInputStream();
                fos = new FileOutputStream(file);
                // getContentLength returns -1 when the length is unknown. Then total is -1, every
                // fraction is negative, no value ever reaches lastProgress + 1, and the listener
                // is never called.
                float total = (float) holder.connection.getContentLength();
                float curLen = 0.0F;
                byte[] buffer = new byte[4096];
                // Bodies of 10 × 1048576 bytes or more are read with a 128 KB buffer instead of 4
                // KB.
                if (isLargeFile(total)) {
                    buffer = new byte[131072];
                }
                // fixed symbols so the formatted fraction always parses back as a float
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                float lastProgress = 0.0F;
                while (true) {
                    int len = ins.read(buffer);
                    if (len == -1) {
                        holder.result.setMessage(file.getAbsolutePath());
                        break;
                    }
                    fos.write(buffer, 0, len);
                    curLen += (float) len;
                    if (total != 0.0F) {
                        // The fraction is rounded to two decimals before scaling, so progress
                        // moves in whole-percent steps: 4096 of 100000 bytes gives 0.04096,
                        // formatted as "0.04", which becomes about 4.
                        float newProgress = Float.valueOf(df.format((double) (curLen / total))) * 100.0F;
                        // A callback fires only after a gain of at least one point over the last
                        // reported value, so there are at most about 100 calls; a null listener is
                        // allowed.
                        if (1.0F + lastProgress <= newProgress && listener != null) {
                            listener.onProgress(newProgress);
                            lastProgress = newProgress;
                        }
                    }
                }
            } else {
                holder.result.setCode(HttpCode.HTTP_ERROR);
                holder.result.setMessage("server internal error status code is: " + status);
            }
        } catch (IOException e) {
            holder.result.setCode(HttpCode.HTTP_ERROR);
            holder.result.setMessage(e.getMessage());
        } catch (Exception e) {
            holder.result.setCode(HttpCode.HTTP_ERROR);
            holder.result.setMessage(e.getMessage());
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ignored) {
            }
            if (holder.connection != null) {
                holder.connection.disconnect();
            }
        }
        // The listener is notified after cleanup, for both success and failure.
        if (ListenerHolder.getInstance().getListener() != null) {
            long dur = System.currentTimeMillis() - time;
            ListenerHolder.getInstance().getListener().onRequestFinished(config.getUrl(), holder.result.getStatus(), dur);
        }
        return holder.result;
    }

    /**
     * Any exception, including a malformed URL or a failed cast, is recorded in the holder's
     * result, and the connection may then be null; callers must check isError before using it.
     */
    private ConnHolder openConnection(boolean isPost, boolean isHttps, boolean isMultipart, RequestConfig config) {
        ConnHolder holder = new ConnHolder();
        PrintWriter out = null;
        try {
            URL url = new URL(config.getUrl());
            if (isHttps) {
                holder.connection = (HttpsURLConnection) url.openConnection();
            } else {
                holder.connection = (HttpURLConnection) url.openConnection();
            }
            // Both values come from the client options and are in milliseconds.
            holder.connection.setConnectTimeout(this.config.getOptions().getConnectTimeout());
            holder.connection.setReadTimeout(this.config.getOptions().getReadTimeout());
            Iterator iterator;
            // Headers are set before Content-Type, Accept-Charset and Connection, so a header with
            // one of those names is overwritten.
            if (!config.getHeaders().isEmpty()) {
                iterator = config.getHeaders().keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = config.getHeaders().get(key);
                    holder.connection.setRequestProperty(key, value);
                }
            }
            // A POST with jsonBody sends the JSON body; other POSTs send form fields built from
            // params.
            if (isPost && config.isJsonBody()) {
                holder.connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            } else if (isMultipart) {
                holder.connection.setRequestProperty("Content-Type", "multipart/form-data");
            } else {
                holder.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            }
            holder.connection.setRequestProperty("Accept-Charset", "utf-8");
            // saveToFile later replaces this with close for downloads.
            holder.connection.setRequestProperty("Connection", "Keep-Alive");
            // getOutputStream connects and sends the headers, so every request property must be
            // set before this branch writes the body.
            if (isPost) {
                holder.connection.setRequestMethod("POST");
                holder.connection.setDoOutput(true);
                holder.connection.setDoInput(true);
                StringBuffer data = new StringBuffer();
                if (!config.isJsonBody()) {
                    // Form fields are joined in the map's iteration order without URL encoding,
                    // and the trailing ampersand is removed: {a=1, b=2} becomes "a=1&b=2".
                    if (config != null && !config.getParams().isEmpty()) {
                        iterator = config.getParams().entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                            data.append(entry.getKey());
                            data.append("=");
                            data.append(entry.getValue());
                            data.append("&");
                        }
                        data.deleteCharAt(data.length() - 1);
                    }
                } else {
                    data.append(config.getBody());
                }
                // Closing the writer in finally ends the request body; the response is read later
                // by getResponseCode.
                out = new PrintWriter(holder.connection.getOutputStream());
                out.print(data);
                out.flush();
            } else {
                holder.connection.setRequestMethod("GET");
            }
        } catch (IOException e) {
            holder.result.setCode(HttpCode.HTTP_ERROR);
            holder.result.setMessage(e.getMessage());
        } catch (Exception e) {
            holder.result.setCode(HttpCode.HTTP_ERROR);
            holder.result.setMessage(e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        return holder;
    }

    /**
     * Requires both the client option and a "gzip" Content-Encoding header; a missing header gives
     * null, which fails the equals check.
     */
    private static boolean isGzipEnabled(HttpClientConfig config, HttpURLConnection conn) {
        return config.getOptions().isGzipEnabled() && "gzip".equals(conn.getContentEncoding());
    }

    private static boolean isLargeFile(float maxLength) {
        return maxLength >= 1.048576E7F;
    }

    /**
     * Lets openConnection return the connection and its result together, so errors travel with the
     * connection to every later step.
     */
    class ConnHolder {
        protected HttpResult result = new HttpResult();
        protected HttpURLConnection connection;

        ConnHolder() {
        }
    }

    /**
     * Runs on the Timer's thread and disconnects the connection while readResponse may still be
     * blocked reading from it.
     */
    class DisconnectTask extends TimerTask {
        public ConnHolder holder;

        public DisconnectTask(ConnHolder holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            // The connection can be null when openConnection failed before creating it.
            if (this.holder != null && this.holder.connection != null) {
                try {
                    this.holder.connection.disconnect();
                } catch (Exception t) {
                    // Exceptions from disconnect are logged at verbose level and dropped, so the
                    // Timer thread keeps running.
                    Log.v("UrlConnHttpSend", "disconnect exception");
                }
            }
        }
    }
}
