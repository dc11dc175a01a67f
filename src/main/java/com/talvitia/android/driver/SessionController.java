package com.talvitia.android.driver;

import com.solsalor.wrapper3.WrapperStateListener;

/**
 * Holds previous, current and next FlagMap values, plus start, stop and reset controls.
 */
public interface SessionController extends WrapperStateListener {
    FlagMap getCurrent();

    FlagMap getNext();

    FlagMap getPrevious();

    boolean isCurrent(FlagMap flagMap);

    boolean isReady();

    void reset();

    void setListener(FlagStore flagStore);

    void start();

    void stop();
}
