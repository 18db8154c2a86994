/*
 * Maps an EngineType to a new engine: TASKPOOL gives a TaskPoolEngine, and TRANS or anything else
 * gives a TransEngine.
 */
package com.lib.trans.event.engine;

public class EngineFactory {
	public static EventEngine create(EngineType type) {
		EventEngine engine = null;
		switch (type) {
		case TASKPOOL:
			engine = new TaskPoolEngine();
			break;
		case TRANS:
			engine = new TransEngine();
			break;
		default:
			engine = new TransEngine();
			break;
		}
		return engine;
	}
}
