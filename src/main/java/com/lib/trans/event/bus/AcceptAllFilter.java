/*
 * Task filter that matches every task, keeping the bus it was built for.
 */
package com.lib.trans.event.bus;

class AcceptAllFilter implements EventBus.TaskFilter{
	final EventBus bus;
	
	AcceptAllFilter(EventBus taskpool){
		super();
		bus = taskpool;
	}
	
	@Override
	public boolean matches(Task<?, ?> task){
		return true;
	}
}
