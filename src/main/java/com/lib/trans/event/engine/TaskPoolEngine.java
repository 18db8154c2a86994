/*
 * Engine that runs events on an EventBus whose results are dispatched to the main looper's
 * Handler, so onPostExecute and feedback run on the main thread. execute wraps the event in an
 * HttpWork and executeLinked wraps it in an EventTask; both use the event id as the task id, which
 * is also what cancel passes to cancelByTag.
 */
package com.lib.trans.event.engine;

import android.os.Handler;
import android.os.Looper;

import com.lib.trans.event.EventParams;
import com.lib.trans.event.EventTask;
import com.lib.trans.event.bus.EventBus;
import com.lib.trans.event.bus.HandlerTaskDispatcher;
import com.lib.trans.event.bus.HttpWork;

public class TaskPoolEngine implements EventEngine {
    protected EventBus taskPool = new EventBus(new HandlerTaskDispatcher(new Handler(Looper.getMainLooper())));

    public TaskPoolEngine() {
        taskPool.start();
        taskPool.addListener(new TaskPoolListener(this));
    }

    @Override
    public void cancel(EventParams eventparams) {
        taskPool.cancelByTag(eventparams.getEventId());
    }

    @Override
    public void executeLinked(EventParams eventparams) {
        EventTask task = new EventTask(new LinkedWorkErrorListener(this, eventparams));
        task.setParams(eventparams);
        taskPool.submit(task);
    }

    @Override
    public void execute(EventParams eventparams) {
        HttpWork work = new HttpWork(new WorkErrorListener(this));
        work.setParams(eventparams);
        taskPool.submit(work);
    }

    @Override
    public void stop() {
        taskPool.stop();
    }
}
