/*
 * Common operations of TaskPoolEngine and TransEngine, driven by EventHelper.
 */
package com.lib.trans.event.engine;

import com.lib.trans.event.EventParams;

public interface EventEngine {
    void cancel(EventParams params);
    void executeLinked(EventParams params);
    void execute(EventParams params);
    void stop();
}
