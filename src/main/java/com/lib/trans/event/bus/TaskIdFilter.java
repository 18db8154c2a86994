/*
 * Matches tasks whose id equals the given string; TextUtils.equals treats two nulls as equal.
 */
package com.lib.trans.event.bus;

import android.text.TextUtils;

class TaskIdFilter implements EventBus.TaskFilter{
	final EventBus bus;
	final String id;
	
	TaskIdFilter(EventBus taskpool,String s){
		super();
		bus = taskpool;
		id = s;
	}
	
	@Override
	public boolean matches(Task<?, ?> task){
		return TextUtils.equals(task.getId(), id);
	}
}
