/*
 * Routes event requests to two engines: a task-pool engine created with the helper, and a work
 * engine that is only created, as a TransEngine, on the first executeWork or executeLinkedWork
 * call. The execute methods are synchronized on the one shared helper, so that lazy creation
 * happens once. Cancelling reaches both engines and the shared EventQueue, while stop only stops
 * the task-pool engine.
 */
package com.lib.trans.event;

import com.lib.trans.event.engine.EngineFactory;
import com.lib.trans.event.engine.EngineType;
import com.lib.trans.event.engine.EventEngine;
import com.lib.trans.event.engine.TransEngine;

import java.util.concurrent.BlockingDeque;

/**
 * 事件协调类。
 */
public class EventHelper {
    static final String TAG = "EventHelper";
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile EventHelper instance;
    EventEngine         taskPoolEngine = EngineFactory.create(EngineType.TASKPOOL);
    EventEngine         workEngine;

    /**
     * This method is used to get instance of EventHelper.
     */
    public static EventHelper getInstance() {
        if (instance == null) {
            synchronized (EventHelper.class) {
                if (instance == null) {
                    instance = new EventHelper();
                }
            }
        }
        return instance;
    }

    private EventHelper() {
    }

    /**
     * 取消该event。
     */
    public void cancelEvent(EventParams params) {
        taskPoolEngine.cancel(params);
        if(workEngine != null){
            workEngine.cancel(params);
        }
        // Every queued item whose event id matches is cancelled, not just the first; each
        // EventParams gets a UUID id when it is created, so the ids compared here are never null.
        BlockingDeque<EventItem> items = EventQueue.getInstance().getQueue();
        for (EventItem item : items) {
            EventParams param = item.getParams();
            String eventId = param.getEventId();
            if (eventId.equals(params.getEventId())) {
                item.cancel();
            }
        }
    }

    public void cancelAllEvent() {
    }

    /**
     * 执行event，外部调用接口。
     */
    public synchronized void executeEvent(EventParams params) {
        taskPoolEngine.execute(params);
    }

    public synchronized void executeLinkedEvent(EventParams params) {
        taskPoolEngine.executeLinked(params);
    }

    public synchronized void executeLinkedWork(EventParams params){
        if(null == workEngine){
            workEngine = new TransEngine();
        }
        workEngine.executeLinked(params);
    }

    public synchronized void executeWork(EventParams params) {
        if (null == workEngine) {
            workEngine = new TransEngine();
        }
        workEngine.execute(params);
    }

    public void stop() {
        taskPoolEngine.stop();
        cancelAllEvent();
    }
}
