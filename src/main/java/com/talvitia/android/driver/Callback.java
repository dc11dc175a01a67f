/*
 * Declares one setter through which the connection is handed over.
 */
package com.talvitia.android.driver;

/**
 * Receives the connection to the wrapper's server.
 */
public interface Callback {
    void setConnection(WrapperConnection connection);
}
