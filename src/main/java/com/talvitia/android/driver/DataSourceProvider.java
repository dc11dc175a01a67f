/*
 * Supplies DataSource objects by Integer index, plus a default source.
 */
package com.talvitia.android.driver;

public interface DataSourceProvider {

    DataSource getSource(final Integer index);

    DataSource getDefaultSource();
}
