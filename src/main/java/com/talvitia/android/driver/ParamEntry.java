package com.talvitia.android.driver;

import java.util.Map;

/**
 * Both references are final after construction; the map's contents can still change.
 */
class ParamEntry {
    final Integer id;
    final Map params;

    /** a constructor for initializing the ParamEntry instance. */
    public ParamEntry(Integer id, Map params) {
        this.id = id;
        this.params = params;
    }
}
