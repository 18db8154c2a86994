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
        // Only code 0 advances the carousel; other codes are ignored.
        switch(msg.what){
            case 0:
                carouselView.switchToNext();
                break;
        }
    }


}
