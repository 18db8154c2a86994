/*
 * Builds launcher pipeline steps from TableRequest objects and small result records. createTask
 * wraps the request in a TaskData with code 200 and picks a step class from the request's offset.
 * The real work happens later in that step's isSuccess: the base check first, then, for some
 * steps, a fault-tolerance pass through TableDataHelp. Success leaves the request in resultData
 * with code 200, and a failure produces code -1.
 */
package app.launcher.homedata;

import app.log.LogRegistry;

import launcher.table.LauncherConstants;
import launcher.table.TableRequest;
import launcher.table.TableSettings;

import com.lib.data.table.TableDataHelp;
import com.lib.trans.event.http.Result;
import com.lib.trans.event.http.Step;

public class LauncherTaskFactory {
    private static final String TAG = "LauncherTaskFactory";
    private static LauncherTaskFactory instance;

    private LauncherTaskFactory() {
    }

    /**
     * Double-checked creation under the class lock.
     */
    public static LauncherTaskFactory getInstance() {
        if (instance == null) {
            synchronized (LauncherTaskFactory.class) {
                if (instance == null) {
                    instance = new LauncherTaskFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Used by the steps to build failure payloads, such as code -1 with the request's limit as
     * taskType.
     */
    public TaskData createTaskData(int code, int taskType, String message) {
        TaskData taskData = new TaskData<>();
        taskData.code = code;
        taskData.taskType = taskType;
        taskData.message = message;
        return taskData;
    }

    public Step createTask(TableRequest taskInfo) {
        // A null request yields no step.
        if (taskInfo == null) {
            return null;
        }
        Result hiTaskData = new TaskData<>();
        hiTaskData.data = taskInfo;
        hiTaskData.code = 200;
        LogRegistry.getLogger().log(TAG, "taskInfo taskType" + taskInfo.getOffset());
        // Offset 0 gives DataFaultToleranceTask, 1 gives JoinDataTask and 4 gives
        // ScenarioAllDataTask; any other offset, such as 2, returns null.
        switch (taskInfo.getOffset()) {
            case 0:
                LauncherTask launcherTask = new DataFaultToleranceTask();
                launcherTask.setInput(hiTaskData);
                return launcherTask;
            case 1:
                LauncherTask buttController = new JoinDataTask();
                buttController.setInput(hiTaskData);
                return buttController;
            case 4:
                LauncherTask allDataTask = new ScenarioAllDataTask();
                allDataTask.setInput(hiTaskData);
                return allDataTask;
            default:
                return null;
        }
    }

    /**
     * Same copying as createTaskData, but it builds a TableSettings.
     */
    public TableSettings createResult(int code, int taskType, String message) {
        TableSettings result = new TableSettings();
        result.code = code;
        result.taskType = taskType;
        result.message = message;
        return result;
    }

    /**
     * Copies code, taskType and message into the fields of the same names. For example,
     * createTaskData(-1, 3, "x") becomes code -1, taskType 3, message "x".
     */
    public TableSettings createResultFrom(TaskData taskData) {
        TableSettings result = new TableSettings();
        result.code = taskData.code;
        result.taskType = taskData.taskType;
        result.message = taskData.message;
        return result;
    }

    /**
     * Non-static because it calls the factory's createTaskData. It runs the fault-tolerance pass
     * with false as the last argument, unless the table is already marked as done.
     */
    private class ScenarioAllDataTask extends LauncherTask {

        @Override
        public boolean isSuccess() {
            if (!super.isSuccess()) {
                return false;
            }
            try {
                if (taskInfo.getTable() == null) {
                    // Replaces resultData entirely, so its taskType becomes the request's limit.
                    resultData = createTaskData(-1, taskInfo.getLimit(), "ScenarioAllDataTask tableInfo is null");
                    return false;
                }
                if (!taskInfo.getTable().isFaultToleranceEd) {
                    LogRegistry.getLogger().log(TAG, "ScenarioAllDataTask artificial recommendDataFaultTolerance doAction");
                    if (!TableDataHelp.getInstance().recommendDataFaultTolerance(taskInfo.getTable(), LauncherConstants.tableVersion, false)) {
                        // Unlike the null-table case, only code changes here and the other fields
                        // of resultData are kept.
                        resultData.code = -1;
                        LogRegistry.getLogger().log(TAG, "ScenarioAllDataTask artificial recommendDataFaultTolerance error");
                        return false;
                    }
                }
                LogRegistry.getLogger().log(TAG, "SerialAllDataTask finish");
                resultData.data = taskInfo;
                resultData.code = 200;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
    }

    /**
     * Only checks that a request is present, then passes it through with code 200.
     */
    private static class JoinDataTask extends LauncherTask {
        @Override
        public boolean isSuccess() {
            LogRegistry.getLogger().log(TAG, "JoinDataTask before");
            if (!super.isSuccess()) {
                return false;
            }
            LogRegistry.getLogger().log(TAG, "JoinDataTask finish");
            resultData.data = taskInfo;
            resultData.code = 200;
            return true;
        }
    }

    /**
     * Acts only when the request's limit is 0 and passes true as the last fault-tolerance
     * argument. With any other limit it returns true while resultData keeps its initial values.
     */
    private class DataFaultToleranceTask extends LauncherTask {
        @Override
        public boolean isSuccess() {
            LogRegistry.getLogger().log(TAG, "dataFaultTolerance artificial doTask before");
            if (!super.isSuccess()) {
                return false;
            }
            try {
                if (taskInfo.getLimit() == 0) {
                    LogRegistry.getLogger().log(TAG, "dataFaultTolerance artificial doTask enter");
                    if (taskInfo.getTable() == null) {
                        resultData = createTaskData(-1, taskInfo.getLimit(), "dataFaultTolerance artificial tableInfo is null");
                        return false;
                    }
                    // A table already marked as done skips the pass but still yields the request
                    // with code 200.
                    if (!taskInfo.getTable().isFaultToleranceEd) {
                        LogRegistry.getLogger().log(TAG, "dataFaultTolerance artificial do action");
                        if (!TableDataHelp.getInstance().recommendDataFaultTolerance(taskInfo.getTable(), LauncherConstants.tableVersion, true)) {
                            LogRegistry.getLogger().log(TAG, "dataFaultTolerance artificial error");
                            resultData = createTaskData(-1, taskInfo.getLimit(), "dataFaultTolerance artificial error");
                            return false;
                        }
                        LogRegistry.getLogger().log(TAG, "dataFaultTolerance artificial finish");
                        resultData.data = taskInfo;
                        resultData.code = 200;
                    } else {
                        resultData.data = taskInfo;
                        resultData.code = 200;
                    }
                }
            } catch (Exception e) {
                // Exceptions are printed and the step still returns true.
                e.printStackTrace();
            }
            return true;
        }
    }

}
