/*
 * Wraps the parameters of one queued event. Cancelling does not remove the item; it only sets the
 * event's status to finished.
 */
package com.lib.trans.event;

/**
 * 事件队列中的一项: 持有事件参数, 取消时把事件标记为结束.
 */
public class EventItem {
    private final EventParams params;

    public EventItem(EventParams params) {
        this.params = params;
    }

    public EventParams getParams() {
        return params;
    }

    public void cancel() {
        params.setEventStatus(EventParams.EventFeedback.STATUS_FINISHED);
    }
}
