/*
 * Subclasses must implement doInBackground; onSuccess and onFail do nothing unless overridden.
 */
package com.solsatia.core.task;

/**
 * Work run by TaskScheduler: doInBackground on a worker thread, then onSuccess (or onFail) on the
 * main thread.
 */
public abstract class Task<T> {

    public abstract T doInBackground() throws InterruptedException;

    public void onSuccess(T result) {
    }

    public void onFail(Throwable fail) {
    }
}
