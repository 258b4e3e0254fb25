package com.zalderio.mcomm.service;

/**
 * Interface class for Asynctask to communicate with corresponding classes.
 *
 */
public interface TaskCallback {

    /**
     * Callback method when task is complete.
     */
    void onComplete();

    /**
     * Callback method when errors occur.
     */
    void onError(String message);

}
