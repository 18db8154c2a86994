/*
 * Task filter that accepts every task; the bus reference is only stored.
 */
package com.lib.trans.event.bus;

class MatchAllFilter implements EventBus.TaskFilter {
	final EventBus bus;

	MatchAllFilter(EventBus eventbus) {
		super();
		bus = eventbus;
	}

	@Override
	public boolean matches(Task<?, ?> task) {
		return true;
	}
}
