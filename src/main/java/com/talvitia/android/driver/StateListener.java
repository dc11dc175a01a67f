package com.talvitia.android.driver;

/**
 * Told the result of each SMS sent for it, with the result before.
 */
public interface StateListener {

    int getCount();

    void onUpdate(SmsResultCode newState, SmsResultCode previousState);

    boolean isEnabled();
}
