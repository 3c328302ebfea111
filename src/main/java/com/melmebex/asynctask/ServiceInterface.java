package com.melmebex.asynctask;

/**
 * Result callback of an asynchronous job, called on the UI thread.
 */
public interface ServiceInterface<T> {

	void onComplete(T result);
}
