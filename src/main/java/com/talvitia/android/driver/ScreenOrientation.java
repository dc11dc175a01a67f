package com.talvitia.android.driver;

public enum ScreenOrientation {
    PORTRAIT(1),
    LANDSCAPE(2);

    private final int value;

    private ScreenOrientation(int i) {
        value = i;
    }

    /**
     * Matches on the stored value (1 or 2), not the ordinal; any other value throws
     * IllegalArgumentException naming it.
     */
    public static ScreenOrientation fromValue(int i) {
        ScreenOrientation aorientation[] = getValues();
        int j = aorientation.length;
        for (int k = 0; k < j; k++) {
            ScreenOrientation orientation = aorientation[k];
            if (orientation.getValue() == i) {
                return orientation;
            }
        }
        throw new IllegalArgumentException(String.valueOf(i));
    }

    public static ScreenOrientation fromName(String s) {
        return Enum.valueOf(ScreenOrientation.class, s);
    }

    public static final ScreenOrientation[] getValues() {
        return values().clone();
    }

    public int getValue() {
        return value;
    }

    public ScreenOrientation toggle() {
        // Entry 1 in the switch map yields PORTRAIT; every other entry yields LANDSCAPE.
        switch (OrientationSwitchMap.orientationOrdinals[ordinal()]) {
            case 1:
                return PORTRAIT;

            default:
                return LANDSCAPE;
        }
    }
}
