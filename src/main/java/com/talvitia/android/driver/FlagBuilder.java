package com.talvitia.android.driver;

/**
 * Adds buttons to the header, then decides whether it closes.
 */
public interface FlagBuilder {
    FlagBuilder setHasBack();

    FlagBuilder setHasMenu();

    FlagBuilder setHasSearch();

    FlagBuilder addHomeButton();

    FlagBuilder asFlagBuilder();

    ConfigHolder setCloseEnabled(boolean closeEnabled);

    ConfigHolder enableClose();

    ConfigHolder disableClose();

    ConfigHolder asConfigHolderAlt();
}
