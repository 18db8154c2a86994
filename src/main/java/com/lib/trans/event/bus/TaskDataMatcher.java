/*
 * Matches tasks whose result is the same object as the given data, so null data matches null
 * results.
 */
package com.lib.trans.event.bus;

class TaskDataMatcher implements EventBus.TaskFilter {
	final EventBus bus;
	final Object data;

	TaskDataMatcher(EventBus eventbus, Object obj) {
		super();
		bus = eventbus;
		data = obj;
	}

	@Override
	public boolean matches(Task<?, ?> task) {
		return task.getResult() == data;
	}
}
