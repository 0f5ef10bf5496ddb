/*
 * A plain Runnable only runs on the pool, while a Task is wrapped so that its result or its
 * Throwable is posted to a Handler on the main looper, which calls onSuccess or onFail there. The
 * cached pool makes new threads as needed and reuses idle ones.
 */
package com.solsatia.core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a shared background pool and hands Task results back on the main thread.
 */
public class TaskScheduler {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static <T> void execute(final Task<T> task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable, InterruptedException included, reaches onFail; an exception
                // inside onSuccess is thrown later on the main thread, outside this catch.
                try {
                    final T result = task.doInBackground();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onSuccess(result);
                        }
                    });
                } catch (final Throwable t) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onFail(t);
                        }
                    });
                }
            }
        });
    }
}
