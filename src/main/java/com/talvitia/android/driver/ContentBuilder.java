/*
 * Both methods return a DataSource, so calls chain back to it.
 */
package com.talvitia.android.driver;

/**
 * After a page is placed: its transition, or the next page.
 */
public interface ContentBuilder {
    DataSource setExtra(Integer extraValue);

    DataSource asDataSource();
}
