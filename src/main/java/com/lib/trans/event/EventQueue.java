/*
 * Holds one process-wide LinkedBlockingDeque of EventItem objects, created lazily by getInstance;
 * EventHelper walks it to cancel items by event id. contains and remove rely on EventItem
 * equality.
 */
package com.lib.trans.event;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 事件队列
 * 
 */
public class EventQueue {
    private static EventQueue instance;
    private BlockingDeque<EventItem> queue;

    public static EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }
        return instance;
    }

    private EventQueue() {
        queue = new LinkedBlockingDeque<EventItem>();
    }

    public boolean contains(EventItem item) {
        return queue.contains(item);
    }

    public boolean remove(EventItem item) {
        return queue.remove(item);
    }

    /**
     * Returns the live deque, not a copy.
     */
    public BlockingDeque<EventItem> getQueue() {
        return queue;
    }

    public void add(EventItem eventItem) {
        queue.add(eventItem);
    }
}
