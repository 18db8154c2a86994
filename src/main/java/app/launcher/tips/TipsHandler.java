/*
 * A main-thread Handler that turns TipsPresenter's delayed MSG_SHOW_TIPS message into a showImage
 * call; any other message code is ignored.
 */
package app.launcher.tips;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TipsHandler extends Handler {

    final TipsPresenter presenter;

    TipsHandler(TipsPresenter presenter, Looper looper) {
        super(looper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 显示提示图片
            case TipsPresenter.MSG_SHOW_TIPS:
                presenter.showImage();
                break;
        }
    }
}
