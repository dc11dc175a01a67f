/*
 * Pairs each orientation with its Android Configuration constant and looks constants up by that
 * value or by name. toggle picks the other orientation through a table indexed by ordinal.
 */
package com.talvitia.android.driver;

import android.content.res.Configuration;

public enum ScreenOrientation {
    PORTRAIT(Configuration.ORIENTATION_PORTRAIT),
    LANDSCAPE(Configuration.ORIENTATION_LANDSCAPE);

    private final int value;

    private ScreenOrientation(int value) {
        this.value = value;
    }

    /**
     * Scans the cloned values in order; a value matching neither constant throws
     * IllegalArgumentException with the number as its message.
     */
    public static ScreenOrientation fromValue(int value) {
        for (ScreenOrientation orientation : getValues()) {
            if (orientation.getValue() == value) {
                return orientation;
            }
        }
        throw new IllegalArgumentException(String.valueOf(value));
    }

    public static ScreenOrientation fromName(String name) {
        return Enum.valueOf(ScreenOrientation.class, name);
    }

    public static final ScreenOrientation[] getValues() {
        return values().clone();
    }

    public int getValue() {
        return value;
    }

    public ScreenOrientation toggle() {
        // Only a table entry of 1 yields PORTRAIT; every other entry yields LANDSCAPE.
        switch (OrientationSwitchMap.orientationOrdinals[ordinal()]) {
            case 1:
                return PORTRAIT;

            default:
                return LANDSCAPE;
        }
    }
}
