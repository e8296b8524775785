/*
 * Starts an AsyncTask so that several tasks can run in parallel.
 */
package com.fenterel.nen.utils;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

/**
 * 用于执行异步任务，处理不同版本差异。
 */
public class TaskExecutor {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <T> void executeTask(AsyncTask<T, ?, ?> task, T... params) {
        // From Honeycomb on, plain execute runs tasks one after another, so the pool executor is
        // named explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }
}
