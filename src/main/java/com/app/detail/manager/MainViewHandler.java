/*
 * Handler on the creating thread's looper that passes video-data updates to both the info and
 * minor view managers.
 */
package com.app.detail.manager;

import android.os.Handler;
import android.os.Message;

class MainViewHandler extends Handler {
    final DetailMainViewManager mainManager;

    MainViewHandler(DetailMainViewManager myDetailMainViewManager) {
        this.mainManager = myDetailMainViewManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 0 is forwarded as message 22 with the same object, to the info manager
            // first. Other codes are ignored.
            case 0:
                //更新视频数据
                mainManager.infoViewManager.handleMessage(22, msg.obj);
                mainManager.minorViewManager.handleMessage(22, msg.obj);
                break;
        }
    }
}
