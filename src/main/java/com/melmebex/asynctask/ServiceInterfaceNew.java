package com.melmebex.asynctask;

/**
 * Result callback of a server request: the data, an error message, and a status that is never
 * null ("0" means success).
 */
public interface ServiceInterfaceNew<T> {

	void onComplete(T data, String error, String status);
}
