/*
 * Holds one enabled flag that is fixed at construction, either given directly or read from the
 * data store's boolean entry.
 */
package com.talvitia.android.driver;

public class FlagSetting {
    protected final boolean enabled;

    public FlagSetting(DataStore store) {
        this.enabled = store.getBooleanEntry(Constants.FLAG_ENABLED_KEY, StatusEntry.FAILURE).getValue();
    }

    public FlagSetting(boolean enabled) {
        this.enabled = enabled;
    }
}
