package com.talvitia.android.driver;

/**
 * The refresh step's view of its settings: whether a refresh is active, whether the main page may
 * be shown, and whether it is only stored for later.
 */
class FlagState {

    private final DataStore settings;

    FlagState(DataStore settings) {
        this.settings = settings;
    }

    boolean isActive() {
        return settings.getBooleanEntry(Constants.MSG_C0006, StatusEntry.DISABLED).getValue().booleanValue();
    }

    boolean canSkip() {
        return !settings.getBooleanEntry(Constants.MSG_C020D, StatusEntry.DISABLED).getValue().booleanValue();
    }

    boolean canFinish() {
        return settings.getBooleanEntry(Constants.MSG_C020E, StatusEntry.DISABLED).getValue().booleanValue();
    }
}
