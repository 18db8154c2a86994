/*
 * Matches tasks whose stored result is the very object given, compared by identity rather than
 * equals.
 */
package com.lib.trans.event.bus;

class TaskDataFilter implements EventBus.TaskFilter{
	final EventBus bus;
	final Object data;
	
	TaskDataFilter(EventBus taskpool, Object obj){
		super();
		bus = taskpool;
		data = obj;
	}
	
	@Override
	public boolean matches(Task<?, ?> task){
		return task.getResult() == data;
	}
}
