package app.launcher.homedata;

import com.lib.trans.event.http.Result;

/**
 * A Result that also carries a task type, which createResultFrom maps to taskType.
 */
public class TaskData<T> extends Result {
    public int taskType;

}
