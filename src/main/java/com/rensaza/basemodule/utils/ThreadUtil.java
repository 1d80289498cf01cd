/*
 * Runs background work on one shared cached thread pool, which reuses idle threads and creates new
 * ones on demand.
 */
package com.rensaza.basemodule.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * @description:
 * 此工具是提供给子线程使用。
 */
public class ThreadUtil {

    /**
     * 可缓存的线程池，如果线程池长度超过处理需要，可灵活回收空闲线程，若无可回收，则新建线程。
     * 这是一个异步去处理消息的工具类，像打印日志，记录行为数据等不需要立即去处理的事务。
     * newCachedThreadPool中可以执行几乎所有的任务，但是我们要知道，这里面采用了同步队列
     * SynchronousQueue
     */
    private static Executor mExecutor = Executors.newCachedThreadPool();

    private ThreadUtil() {
    }

    public static void async(Runnable runnable) {
        // A null task is ignored rather than passed to execute.
        if (runnable == null) {
            return;
        }
        mExecutor.execute(runnable);
    }
}
