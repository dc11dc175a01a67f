package com.talvitia.android.driver;

/**
 * Sends a purchase SMS and tells the listener its result.
 */
public interface SmsGateway {

    void track(String destination, String text, StateListener listener);
}
