/*
 * Combines device-info, callback, data-store and binary serialization contracts, adding accessors
 * for view state, type and id.
 */
package com.talvitia.android.driver;

public interface ViewNode extends DeviceInfoConsumer, Callback, DataStoreConsumer, BinarySerializable {

    void setViewState(ResultParser parser);

    Version getViewType();

    Integer getId();
}
