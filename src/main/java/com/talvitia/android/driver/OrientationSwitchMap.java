package com.talvitia.android.driver;

/**
 * Maps ScreenOrientation values to the cases of ScreenOrientation.toggle, indexed by ordinal.
 */
class OrientationSwitchMap {

    static final int[] orientationOrdinals = new int[ScreenOrientation.values().length];

    static {
        orientationOrdinals[ScreenOrientation.LANDSCAPE.ordinal()] = 1;
        orientationOrdinals[ScreenOrientation.PORTRAIT.ordinal()] = 2;
    }
}
