/*
 * Declares one method, which receives the command as plain text.
 */
package com.talvitia.android.driver;

/**
 * Carries out a page's command; DeferredCall runs it off the UI thread.
 */
public interface ActionDispatcher {
    void dispatchAction(String action);
}
