/*
 * Listener registered by TaskPoolEngine; Task.finish calls onTaskRemoved with the bus's task
 * count, but both callbacks here do nothing.
 */
package com.lib.trans.event.engine;

import com.lib.trans.event.bus.EventBus;
import com.lib.trans.event.bus.Task;

class TaskPoolListener implements EventBus.TaskListener<Object, Object> {
    
    final TaskPoolEngine engine;
    
    TaskPoolListener(TaskPoolEngine taskpoolengine)    {
        engine = taskpoolengine;
    }
    
    @Override
    public void onTaskAdded(Task<Object, Object> task, int size) {
    }
    
    @Override
    public void onTaskRemoved(Task<Object, Object> task, int size) {
    }
}
