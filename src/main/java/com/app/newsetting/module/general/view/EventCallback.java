package com.app.newsetting.module.general.view;

import android.text.TextUtils;

import com.app.newsetting.model.SettingConstants;
import com.lib.trans.event.EventParams;

/**
 * Drives NetworkChecker from each request result according to its current stage.
 */
class EventCallback implements EventParams.EventFeedback {
    private final NetworkChecker checker;

    EventCallback(NetworkChecker checker) {
        this.checker = checker;
    }

    @Override
    public <T> void onFeedback(int code, String message, boolean isSuccess, T result) {
        // Success in stage 1 moves to the final stage-2 request; success in stage 2 reports the
        // outcome. Other stages are ignored.
        if (isSuccess) {
            switch (this.checker.stage) {
                case 1 -> {
                    this.checker.startFinalCheck();
                    return;
                }
                case 2 -> {
                    this.checker.notifyResult();
                }
            }
            return;
        } else {
            // A host that cannot be resolved ends stage 1 or 2 at once, reporting the DNS error
            // page through onDnsError; in other stages this branch does nothing.
            if (!TextUtils.isEmpty(message) && message.contains("UnknownHostException")) {
                if (this.checker.stage == 1 || this.checker.stage == 2) {
                    this.checker.errorCode = SettingConstants.ErrorPage.ERROR_DNS_PAGE;
                    this.checker.running = false;
                    if (this.checker.listener != null)
                        this.checker.listener.onDnsError(this.checker.errorCode);
                }
            } else {
                // In stage 1, each other failure adds true to results and retries as attempt 1 and
                // then 2; the third failure moves on to the final check. In stage 2, a failure
                // sets failed and reports. Either way the result is the server error page.
                this.checker.errorCode = SettingConstants.ErrorPage.ERROR_SERVER_PAGE;
                switch (this.checker.stage) {
                    case 1 -> {
                        this.checker.results.add(Boolean.valueOf(true));
                        this.checker.retryCount += 1;
                        if (this.checker.retryCount <= 2) {
                            this.checker.runStage(this.checker.retryCount);
                            return;
                        }
                        this.checker.startFinalCheck();
                    }
                    case 2 -> {
                        this.checker.failed = true;
                        this.checker.notifyResult();
                    }
                }
                return;
            }
        }
    }

}
