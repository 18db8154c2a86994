package com.app.channel.vod;

import com.lib.trans.page.bus.BasePageManager;

class RightPageListener implements BasePageManager.EventListener {
    final VodRightViewManager rightManager;

    RightPageListener(VodRightViewManager manager) {
        this.rightManager = manager;
    }

    @Override
    public <T> void onEvent(int eventKey, int action, T params) {
        // Only VIEW_MANAGER_NORMAL and MSG_TYPE_272 are forwarded, and they are re-sent under this
        // manager's own id.
        if ((eventKey == VodRightViewManager.VIEW_MANAGER_NORMAL || eventKey == VodRightViewManager.MSG_TYPE_272) &&
                rightManager.listener != null) {
            rightManager.listener.onEvent(rightManager.getViewManagerId(), action, params);
        }
    }
}
