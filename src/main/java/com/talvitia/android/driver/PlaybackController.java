package com.talvitia.android.driver;

import com.solsalor.wrapper3.b6b3342794a49a7ad65c7ee4a13ecd9;

/**
 * Holds previous, current and next FlagMap values, plus start, stop and reset controls.
 */
public interface PlaybackController extends b6b3342794a49a7ad65c7ee4a13ecd9 {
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
