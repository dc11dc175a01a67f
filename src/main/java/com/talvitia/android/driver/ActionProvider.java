package com.talvitia.android.driver;

/**
 * Gives action code a session provider and three separate configuration holders.
 */
public interface ActionProvider
{
    SessionProvider getSessionProvider();

    ConfigHolder2 getConfigOne();

    ConfigHolder2 getConfigTwo();

    ConfigHolder2 getConfigThree();

}
