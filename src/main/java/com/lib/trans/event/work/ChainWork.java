/*
 * Runs an event's steps in order on a pool thread, giving the event's inputs to the first step and
 * each step's output to the next. It then posts the success flag and last output to the main
 * thread. A step whose isSuccess returns false ends the chain, and its output is the one reported.
 */
package com.lib.trans.event.work;

import android.os.Handler;
import android.os.Looper;

import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;

import java.util.List;

public class ChainWork implements Work {

    private String eventId;
    private EventParams params;
    private boolean succeeded = false;
    private boolean cancelled = false;
    private long startTime;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public ChainWork(EventParams params) {
        this.params = params;
        eventId = this.params.getEventId();
    }

    @Override
    public boolean cancel() {
        cancelled = true;
        return true;
    }

    @Override
    public String getId() {
        return eventId;
    }

    @Override
    public long getDuration() {
        return startTime;
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        List<Step> steps = params.getTasks();
        Object input = params.getInputs();
        Object output = null;
        Step step;
        // With an empty step list, succeeded stays false and output null, so the run is reported
        // as a failure with null.
        for (int i = 0; i < steps.size(); i++) {
            step = steps.get(i);
            if (i > 0) {
                step.setInput(output);
            } else {

                step.setInput(input);
            }
            succeeded = step.isSuccess();
            output = step.getOutput();
            // Example: with three steps where the second fails, step 1 gets the inputs, step 2
            // gets step 1's output, step 3 never runs, and step 2's output is posted with false.
            if (!succeeded) {
                break;
            }
        }

        // Cancellation is checked only after the loop, so it suppresses the callback but does not
        // stop a step part-way.
        if (cancelled) {
            return;  // cancelled by external
        }
        mainHandler.post(new FeedbackRunnable(params, succeeded, output));
    }
}
