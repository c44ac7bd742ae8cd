/*
 * An abstract pair of hooks: the work to run, then a completion callback.
 */
package com.selvelio.bpxfd;

/**
 * 异步任务回调：workToDo() 为要执行的工作，onComplete() 为完成时的回调。
 */

public abstract class IAsyncCallback {
    public abstract void workToDo();
    public abstract void onComplete();
}
