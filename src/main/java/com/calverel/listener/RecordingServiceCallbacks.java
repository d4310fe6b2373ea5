/*
 * Single callback signalling that a new recording has been added.
 */
package com.calverel.listener;

public interface RecordingServiceCallbacks {
    public void onNewRecordingAdded();
}
