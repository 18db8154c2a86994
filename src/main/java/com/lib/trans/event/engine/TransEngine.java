/*
 * Engine that hands every operation to the WorkController singleton: execute adds work,
 * executeLinked adds chained work, cancel cancels by the event, and stop shuts the controller
 * down.
 */
package com.lib.trans.event.engine;

import com.lib.trans.event.EventParams;
import com.lib.trans.event.work.WorkController;

public class TransEngine implements EventEngine {

    @Override
    public void cancel(EventParams eventparams) {
        WorkController.getInstance().cancelWork(eventparams);
    }

    @Override
    public void executeLinked(EventParams eventparams) {
        WorkController.getInstance().addChainWork(eventparams);
    }

    @Override
    public void execute(EventParams eventparams) {
        WorkController.getInstance().addWork(eventparams);
    }

    @Override
    public void stop() {
        WorkController.getInstance().shutdown();
    }
}
