/*
 * Base class for work run by an EventBus: doInBackground produces the output inside execute, a
 * dispatcher later calls onPostExecute or notifyError, and finish closes the task. The state moves
 * from PENDING to EXECUTING in execute and to FINISHED in finish. Tasks are ordered by priority,
 * then by sequence. finish also updates the owning bus's shared collections, locking each one
 * while it does so, and moves the next task waiting under the same id into the bus's ready queue.
 */
package com.lib.trans.event.bus;

import android.text.TextUtils;

import java.util.Queue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public abstract class Task<I, O> implements Comparable<Task<I, O>>{
    private transient EventBus pool;
    /**
     * Left null until assigned; compareTo and getSequence require it to be set.
     */
    Integer sequence;
    private TaskResult.ErrorCallback errorCallback;
    private ErrorHandler errorHandler;
    private boolean success = false;
    private boolean cancelled = false;
    private boolean timedOut = false;
    private Object result;

    private TaskPriority priority = TaskPriority.NORMAL;
    private TaskState state = TaskState.PENDING;

    public static enum TaskPriority {
        LOW, NORMAL, HIGH, IMMEDIATE; //枚举顺序决定优先级
    }

    public static enum TaskState {
        PENDING, EXECUTING, FINISHED;
    }

    public Task(TaskResult.ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        // The default policy allows no retries, so the first error from execute is rethrown.
        setErrorHandler(new RetryPolicy());
    }
    /**
     * Without a handler every error is rethrown; a handler that returns normally makes execute run
     * doInBackground again.
     */
    private void handleError(Throwable throwable) throws Throwable {
        if (null == errorHandler) {
            throw throwable;
        } else {
            errorHandler.handle(throwable);
        }
    }
    public abstract void setParams(I params);
    public abstract I getParams();
    protected abstract O doInBackground();
    protected abstract void onPostExecute(O result);

    public void setPool(EventBus pool) {
        this.pool = pool;
    }

    public void setResult(Object result) {
        this.result = result;
    }
    
    public abstract String getId();

    public TaskPriority getPriority() {
        return priority;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /**
     * 队列中的序号
     */
    private void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public final int getSequence() {
        if (null == sequence) {
            throw new IllegalStateException("getSequence called before setSequence");
        } else {
            return sequence;
        }
    }

    public TaskState getState() {
        return state;
    }

    public Object getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFinished() {
        return TaskState.FINISHED.equals(state);
    }

    public boolean isExecuting() {
        return TaskState.EXECUTING.equals(state);
    }

    public boolean isPending() {
        return TaskState.PENDING.equals(state);
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public void markSuccess() {
        success = true;
    }

    protected void clearErrorCallback() {
        errorCallback = null;
    }

    public void setPriority(TaskPriority priority) {
        this.priority = priority;
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void notifyError(Throwable error) {
        if (null != errorCallback) {
            errorCallback.onError(error);
        }
    }
    /**
     * 完成任务：将任务状态设置为FINISHED、将任务从执行队列中移除、通知监听器，
     * 并将同一ID的下一个任务放入就绪队列
     */
    final void finish() {
        // The state is set first, so isFinished is true even when the task has no pool.
        state = TaskState.FINISHED;
        if (null == pool) {
            return;
        }
        synchronized (pool.activeTasks) {
            pool.activeTasks.remove(this);
        }
        synchronized (pool.listeners) {
            for (EventBus.TaskListener listener : pool.listeners) {
                listener.onTaskRemoved(this, pool.getTaskCount());
            }
        }
        // Tasks with an empty or null id skip the keyed queues. For a non-empty id, one waiting
        // task with that id moves to the ready queue, or an empty or missing queue is removed so
        // the id is free.
        if (!TextUtils.isEmpty(getId())) {
            synchronized (pool.keyedQueues) {
                String key = getId();
                Queue<Task<?, ?>> queue = pool.keyedQueues.get(key);
                if (null == queue || queue.isEmpty()) {
                    pool.keyedQueues.remove(key);
                } else {
                    Task<?, ?> task = queue.poll();
                    pool.readyQueue.add(task);
                }
            }
        }
        // After this, notifyError no longer reaches the callback.
        clearErrorCallback();
    }
    @Override
    public int compareTo(Task another) {
        Task<?, ?> other = (Task<?, ?>) another;
        TaskPriority left = getPriority();
        TaskPriority right = other.getPriority();
        // Higher ordinal sorts first: this task at HIGH (2) against one at LOW (0) gives 0 - 2 =
        // -2, so this task comes first. Equal priorities sort by lower sequence, and both
        // sequences must be set.
        return left == right ? sequence.intValue() - other.sequence.intValue() : right.ordinal() - left.ordinal();
    }

    final TaskResult<O> execute() throws Throwable {
        state = TaskState.EXECUTING;
        timedOut = false;
        // 出错时由错误处理策略决定是否抛出，未抛出则重新执行
        while (true) {
            try {
                if (false) {
                    throw (TimeoutException) null;
                }
                if (false) {
                    throw (ExecutionException) null;
                }
                // An ExecutionException is unwrapped so the handler sees its cause; a timeout also
                // sets timedOut, which execute resets to false each time it starts.
                return TaskResult.success(doInBackground());
            } catch (TimeoutException timeoutException) {
                timedOut = true;
                handleError(timeoutException);
            } catch (ExecutionException executionException) {
                handleError(executionException.getCause());
            }
        }
    }
}
