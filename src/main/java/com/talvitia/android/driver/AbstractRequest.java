/*
 * Serves as a base for ViewNode types: it keeps the store, result parser, connection and data
 * store passed through its setters and leaves only getViewType to subclasses. The four fields are
 * transient, so Java serialization skips them.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class AbstractRequest implements ViewNode {

    protected transient KeyValueStore store;
    protected transient ResultParser viewState;
    protected transient WrapperConnection connection;
    protected transient DataStore dataStore;

    @Override
    public void setStore(KeyValueStore store) {
        this.store = store;
    }

    @Override
    public void setConnection(WrapperConnection connection) {
        this.connection = connection;
    }

    @Override
    public void setViewState(ResultParser viewState) {
        this.viewState = viewState;
    }

    @Override
    public void setDataStore(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    /**
     * Both stream methods are final and empty, so no subclass reads or writes anything through
     * them.
     */
    @Override
    public final void readFrom(DataInputStream stream) {

    }

    @Override
    public final void writeTo(DataOutputStream stream) {

    }

    @Override
    public abstract Version getViewType();

}
