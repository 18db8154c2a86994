/*
 * Carries everything one event needs: the ordered steps, the first step's input, the feedback
 * callback, the priority, an HTTP request with its parser task, and a caller-set type that is
 * passed back as evtType in feedback. Each instance gets its own random UUID as event id, which
 * the engines use for cancellation and as the task id. The status field starts at -1, but every
 * constructor sets it to 0; the tasks later set STATUS_STARTED and STATUS_FINISHED.
 */
package com.lib.trans.event;

import com.lib.trans.event.http.HttpRequest;
import com.lib.trans.event.http.NullTask;
import com.lib.trans.event.http.Step;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 事件参数信息
 * 
 */
public final class EventParams {
    /**
     * 事件反馈
     */
    public interface EventFeedback {
        int STATUS_STARTED = 1;
        int STATUS_FINISHED = 2;

        <T> void onFeedback(int evtType, String evtMsg, boolean evtSuccess, T data);
    }
    /**
     * 事件优先级
     */
    public static enum EventPriority {
        LOW, NORMAL, HIGH, IMMEDIATE;
    }
    /**
     * Filled only by the varargs constructor; the list constructor replaces it with the caller's
     * own list, so later changes to that list show up here.
     */
    private List<Step> tasks = new ArrayList<Step>();
    private Object inputs;
    private EventFeedback feedback;
    /**
     * This default never survives construction, since all three constructors assign the given
     * priority.
     */
    private EventPriority priority = EventPriority.IMMEDIATE;
    private String eventId = UUID.randomUUID().toString();
    private int eventStatus = -1;
    private HttpRequest httpTaskParams;
    private NullTask parserTask;
    private int type;

    public final String getEventId() {
        return eventId;
    }

    public final int getEventStatus() {
        return eventStatus;
    }

    public final EventFeedback getFeedback() {
        return feedback;
    }

    public final HttpRequest getHttpTaskParams() {
        return httpTaskParams;
    }

    public final Object getInputs() {
        return inputs;
    }

    public final NullTask getParserTask() {
        return parserTask;
    }

    public final EventPriority getPriority() {
        return priority;
    }

    public final List<Step> getTasks() {
        return tasks;
    }

    public final int getType() {
        return type;
    }

    public final void setEventStatus(int eventStatus) {
        this.eventStatus = eventStatus;
    }

    public final void setHttpTaskParams(HttpRequest httpTaskParams) {
        this.httpTaskParams = httpTaskParams;
    }

    public final void setParserTask(NullTask parserTask) {
        this.parserTask = parserTask;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public EventParams(EventFeedback feedback, EventPriority priority) {
        super();
        this.feedback = feedback;
        this.priority = priority;
        this.eventStatus = 0;
    }

    /**
     * Steps are added in argument order, which is the order EventTask runs them; with no steps
     * given, the list stays empty.
     */
    public EventParams(Object inputs, EventFeedback feedback, EventPriority priority, Step... args) {
        super();
        int count = args.length;
        for (int i = 0; i < count; i++) {
            this.tasks.add(args[i]);
        }
        this.inputs = inputs;
        this.feedback = feedback;
        this.priority = priority;
        this.eventStatus = 0;
    }

    public EventParams(List<Step> tasks, Object inputs, EventFeedback feedback, EventPriority priority) {
        super();
        this.tasks = tasks;
        this.inputs = inputs;
        this.feedback = feedback;
        this.priority = priority;
        this.eventStatus = 0;
    }
}
