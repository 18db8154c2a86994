/*
 * Runs title work for a TitlePosterView on the looper it is given. The marquee-start code begins
 * the title scroll and the refresh code recomputes the title's gravity. The view sends the marquee
 * code after a delay on focus gain and sends the refresh code after setting new data.
 */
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
        // Both codes require titleTextView to exist.
        switch(msg.what) {
            case TitlePosterView.MSG_MARQUEE_START:
                titlePosterView.titleTextView.startTitleScroll();
                break;
            case TitlePosterView.MSG_REFRESH:
                titlePosterView.titleTextView.updateTitleGravity();
                break;
        }
    }
}
