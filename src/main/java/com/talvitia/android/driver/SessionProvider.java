package com.talvitia.android.driver;

/**
 * One method that supplies the session as a DataSource.
 */
public interface SessionProvider {
    DataSource getSession();
}
