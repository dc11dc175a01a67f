package com.talvitia.android.driver;

/**
 * First step of a screen built with ViewLayoutBuilder: with or without the header.
 */
public interface ServiceProvider {
    HeaderBuilder showHeader();

    ActionProvider hideHeader();
}
