package com.talvitia.android.driver;

public interface DataStoreConsumer {

    /**
     * Single callback; implementations receive the settings store as the argument.
     */
    public abstract void setDataStore(DataStore dataStore);
}
