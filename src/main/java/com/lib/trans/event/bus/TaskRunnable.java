/*
 * Runs one Task at background thread priority and sends the outcome to a TaskDispatcher: the
 * result on success, or any Throwable, including one thrown by dispatch itself.
 */
package com.lib.trans.event.bus;

final class TaskRunnable implements Runnable {
    private final Task<?, ?> task;
    private final TaskDispatcher resultHandler;

    public TaskRunnable(Task task, TaskDispatcher resultHandler) {
        this.task = task;
        this.resultHandler = resultHandler;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(10);
        try {
            // A task that is already cancelled, timed out or successful is only finished, and
            // nothing is dispatched.
            if (this.task.isCancelled() || this.task.isTimedOut() || this.task.isSuccess()) {
                this.task.finish();
                return;
            }
            TaskResult<?> res = this.task.execute();
            this.resultHandler.dispatch(this.task, res);
        } catch (Throwable tr) {
            this.resultHandler.dispatchError(this.task, tr);
        }
    }

}
