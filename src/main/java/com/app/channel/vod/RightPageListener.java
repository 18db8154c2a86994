package com.app.channel.vod;

import com.lib.trans.page.bus.BasePageManager;

class RightPageListener implements BasePageManager.EventListener {
    final VodRightViewManager rightManager;

    RightPageListener(VodRightViewManager manager) {
        this.rightManager = manager;
    }

    @Override
    public <T> void onEvent(int eventKey, int action, T params) {
        // Only 258 (VIEW_MANAGER_NORMAL) and 272 (MSG_TYPE_272, 0x110) are forwarded, and they are
        // re-sent under this manager's own id.
        if ((eventKey == 258 || eventKey == 272) &&
                rightManager.listener != null) {
            rightManager.listener.onEvent(rightManager.getViewManagerId(), action, params);
        }
    }
}
