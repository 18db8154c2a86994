/*
 * Routes messages queued on the given looper to a carousel poster view. A switch message makes the
 * view advance to its next item, so each switch happens whenever the view posts that message.
 */
package com.lib.baseView.rowview.templete.poster;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CarouselPosterHandler extends Handler{

    final CarouselPosterView carouselView;

    CarouselPosterHandler(CarouselPosterView carouselPosterView , Looper looper){
        super(looper);
        carouselView=carouselPosterView;
    }


    @Override
    public void handleMessage(Message msg) {
        // Other codes are ignored.
        switch(msg.what){
            case CarouselPosterView.MSG_SWITCH:
                carouselView.switchToNext();
                break;
        }
    }


}
