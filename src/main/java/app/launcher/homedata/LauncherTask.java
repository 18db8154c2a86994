/*
 * Serves as a base pipeline step for launcher table requests. setInput keeps a TaskData input and,
 * when its data is a TableRequest, also keeps that request. isSuccess fails when no request was
 * found, copying the input's code, taskType and message into resultData. getOutput returns
 * resultData with an unchecked cast, and subclasses run this check before their own work.
 */
package app.launcher.homedata;

import launcher.table.TableRequest;
import app.log.LogRegistry;

import com.lib.trans.event.http.Step;

public class LauncherTask extends Step {

    protected TaskData inputData;

    protected TableRequest taskInfo;
    /**
     * Starts as an empty TaskData; subclasses fill it in or replace it, and getOutput returns
     * whichever object is current.
     */
    protected TaskData resultData = new TaskData<>();

    @Override
    public <Params> void setInput(Params input) {
        if (input != null && input instanceof TaskData) {
            this.inputData = (TaskData) input;
            Object inputTask = this.inputData.data;
            if (inputTask != null && inputTask instanceof TableRequest) {
                this.taskInfo = (TableRequest) inputTask;
            }
        }
    }

    @Override
    public <TResult> TResult getOutput() {
        return (TResult) resultData;
    }

    @Override
    public boolean isSuccess(){
        // Reads inputData without a null check, so setInput must already have been given a
        // TaskData.
        if (taskInfo == null) {
            resultData.code = inputData.code;
            resultData.taskType = inputData.taskType;
            resultData.message = inputData.message;
            LogRegistry.getLogger().log("LauncherTaskFactory","doTask conditions return false");
            return false;
        }
        return true;
    }
}
