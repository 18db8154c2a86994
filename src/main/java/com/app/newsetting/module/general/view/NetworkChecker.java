/*
 * Runs a server check whose results come back through EventCallback, which reads and writes the
 * package-private fields stage, retryCount, results, failed, errorCode and running. runStage(0)
 * sends its request at once. Later attempts and the final check are posted through the Handler
 * with a 50 ms delay, and MessageCallback then issues them. Call reset before a fresh run, as
 * retry does, to clear the stage, attempt count, failure flag and results.
 */
package com.app.newsetting.module.general.view;

import android.os.Handler;
import android.os.Message;

import app.theme2.ServerUrls;

import com.app.newsetting.http.SettingHttpRequests;
import com.app.newsetting.model.SettingConstants;
import com.lib.trans.event.EventParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the "vod" server in two stages: stage 1 makes up to three attempts, and stage 2 makes one
 * final request. Together they decide between onComplete and onServerError.
 */
public class NetworkChecker {


    boolean running = false;
    boolean failed = false;
    /**
     * stage is 0 when idle, 1 during the attempts and 2 during the final request. retryCount
     * counts failed stage-1 attempts and is also the index passed to runStage.
     */
    int stage = 0, retryCount = 0;
    private String currentUrl;
    NetworkCheckCallback listener;
    /**
     * Only true is ever added, and each entry stands for one failed stage-1 attempt.
     */
    List<Boolean> results;
    private Handler handler;
    EventParams.EventFeedback eventListener;
    /**
     * Stays null until EventCallback records a failure, and reset does not clear it.
     */
    SettingConstants.ErrorPage errorCode;

    public NetworkChecker() {
        this.currentUrl = null;
        this.listener = null;
        this.results = new ArrayList<>();
        // Handler(Callback) binds to the calling thread's Looper, so the checker must be built on
        // a thread that has one.
        this.handler = new Handler(new MessageCallback(this));
        this.eventListener = new EventCallback(this);
    }

    /**
     * A stage-2 failure, or any entry in results (each a failed stage-1 attempt), leads to
     * onServerError with the current errorCode, which reset leaves unchanged. Otherwise onComplete
     * is called.
     */
    final void notifyResult() {
        this.running = false;
        if (this.failed) {
            if (this.listener != null)
                this.listener.onServerError(this.errorCode);
            return;
        }

        // Example: attempt 0 fails, so results is [true]. Attempt 1 succeeds and the final request
        // succeeds, but this loop still reports onServerError with ERROR_SERVER_PAGE.
        for (int i = 0; i < this.results.size(); i++) {
            if (this.results.get(i).booleanValue()) {
                if (this.listener != null)
                    this.listener.onServerError(this.errorCode);
                return;
            }
        }

        if (this.listener != null)
            this.listener.onComplete();
    }

    final void startFinalCheck() {
        this.stage = 2;
        this.currentUrl = ServerUrls.getServerUrl("vod");
        sendRequest(null, this.currentUrl);
    }

    /**
     * reset sets retryCount to 0, so retry always starts again from attempt 0.
     */
    public void retry() {
        reset();
        runStage(this.retryCount);
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setListener(NetworkCheckCallback listener) {
        this.listener = listener;
    }

    public void reset() {
        this.stage = 0;
        this.retryCount = 0;
        this.failed = false;
        if (this.results != null)
            this.results.clear();
    }

    // tag 不为空时立即请求，否则延迟 50ms 经 Handler 发出
    private void sendRequest(String tag, String url) {
        // Set before every request. notifyResult or a DNS failure in EventCallback clears it
        // again.
        this.running = true;
        if (tag != null) {
            SettingHttpRequests.requestNetMonitor(url, this.eventListener);
        } else {
            Message message = new Message();
            // The value 1 is the what that MessageCallback checks for.
            message.what = 1;
            message.obj = url;
            this.handler.sendMessageDelayed(message, 50L);
        }
    }

    void runStage(int attempt) {
        this.stage = 1;
        // An attempt outside 0 to 2 sends nothing but still leaves stage at 1.
        switch (attempt) {
            case 0 -> {
                this.currentUrl = ServerUrls.getServerUrl("vod");
                sendRequest("time", this.currentUrl);
            }
            case 1, 2 -> {
                this.currentUrl = ServerUrls.getServerUrl("vod");
                sendRequest(null, this.currentUrl);
            }
        }
    }

    public interface NetworkCheckCallback {
        void onComplete();

        void onServerError(SettingConstants.ErrorPage errorPage);

        void onDnsError(SettingConstants.ErrorPage errorPage);
    }
}
