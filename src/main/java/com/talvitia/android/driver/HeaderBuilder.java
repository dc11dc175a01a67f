package com.talvitia.android.driver;

/**
 * Chooses the transition of a screen that shows its header.
 */
public interface HeaderBuilder {
    ActionProvider useDefaultTransition();

    ActionProvider useTransition(Integer transition);
}
