/*
 * One link of a ChainWork: takes input, runs in isSuccess, then yields output.
 */
package com.lib.trans.event.http;

/**
 * 步骤,是一个抽象类
 */
public abstract class Step {
    public abstract <Params> void setInput(Params input);

    public abstract  boolean isSuccess();

    public abstract <TResult> TResult getOutput();
}
