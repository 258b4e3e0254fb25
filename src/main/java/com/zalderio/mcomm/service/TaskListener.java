package com.zalderio.mcomm.service;

/**
 * Interface class for communicating with the classes.
 */
public interface TaskListener {

    /**
     * Callback method when task is complete.
     */
    void onComplete();

    /**
     * Callback method when errors occur.
     */
    void onError(String message);

}
