/*
 * Turns a request callback into the collect state: non-null data marks the item collected, null
 * clears it, and BaseInfoView then refreshes its collect button.
 */
package com.app.detail.module.detailInfo.baseInfo;

import com.lib.trans.event.EventParams;

/**
 * 请求回调监听器
 * <p>
 * 根据返回数据是否为空更新收藏状态
 */
class BaseInfoEventListener implements EventParams.EventFeedback {
    final BaseInfoView baseInfoView;

    BaseInfoEventListener(BaseInfoView infoView) {
        this.baseInfoView = infoView;
    }

    @Override
    public <T> void onFeedback(int type, String tip, boolean b, T data) {
        // type, tip and the boolean are ignored; only whether data is null matters.
        this.baseInfoView.isCollected = data != null;
        this.baseInfoView.updateCollectButton();
    }
}
