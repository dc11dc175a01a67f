/*
 * getItem and addPlaceholderItem return a ContentBuilder, whose methods lead back here, so
 * containers are filled by chained calls.
 */
package com.talvitia.android.driver;

/**
 * Fills the containers of a screen with pages, in order.
 */
public interface DataSource extends ActionRepository {
    ContentBuilder getItem(Integer viewId);

    ContentBuilder addPlaceholderItem();
}
