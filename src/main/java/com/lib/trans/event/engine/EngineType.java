/*
 * The two engine kinds that EngineFactory can build.
 */
package com.lib.trans.event.engine;

public enum EngineType {
    TASKPOOL, TRANS;

    private EngineType() {
    }
}
