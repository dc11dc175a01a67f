/*
 * Interface for reporting named events with string data, optionally with a state listener.
 */
package com.talvitia.android.driver;

public interface EventReporter {
    public void reportEvent(String eventName, String eventData);

    public void reportEventWithData(String eventName, String eventData, StateListener stateListener);
}
