/*
 * Base for tasks that turn one input into one output; subclasses share the codes 200 and -1.
 */
package com.lib.trans.event.http;

/**
 * 带输入参数，输出结果的任务
 *
 */
public abstract class ParamTask<Params, TResult> {

    protected static final int successCode = 200;
    protected static final int errorCode = -1;

    /**
     * 执行任务
     * @param request
     * @return 任务执行结果
     */
    public abstract TResult execute(Params request);
}
