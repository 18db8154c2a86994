/*
 * Immutable holder of either a value or an error, made by the success and failure factories.
 * Success is judged only by error being null, so success(null) is a success and failure(null) also
 * reads as one.
 */
package com.lib.trans.event.bus;

/**
 * 用于保存任务结果
 */
public class TaskResult<T> {
    
    public final T value;
    public final Throwable error;
    
    public static interface ResultCallback<T> {
        void onResult(T result);
    }
    public static interface ErrorCallback {
        void onError(Throwable error);
    }
    
    public static <T> TaskResult<T> success(T result) {
        return new TaskResult<T>(result);
    }
    
    public static <T> TaskResult<T> failure(Throwable error) {
        return new TaskResult<T>(error);
    }
    
    private TaskResult(T value) {
        this.value = value;
        this.error = null;
    }
    
    private TaskResult(Throwable error) {
        this.value = null;
        this.error = error;
    }
    
    /**
     * 返回状态是否为成功
     */
    public boolean isSuccess() {
        return error == null;
    }
}
