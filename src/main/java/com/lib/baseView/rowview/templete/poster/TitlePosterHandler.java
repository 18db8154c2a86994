package com.lib.baseView.rowview.templete.poster;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TitlePosterHandler extends Handler{

    final TitlePosterView titlePosterView;
    TitlePosterHandler(TitlePosterView titlePosterView , Looper looper){
        super(looper);
        this.titlePosterView=titlePosterView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes mirror MSG_MARQUEE_START (0) and MSG_REFRESH (1); both require titleTextView to
        // exist.
        switch(msg.what) {
            // MSG_MARQUEE_START
            case 0:
                titlePosterView.titleTextView.startTitleScroll();
                break;
            // MSG_REFRESH
            case 1:
                titlePosterView.titleTextView.updateTitleGravity();
                break;
        }
    }
}
