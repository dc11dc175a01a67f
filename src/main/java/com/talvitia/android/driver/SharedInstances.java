/*
 * Holds one LayoutFactory, created when the class loads and shared through a static field; the
 * private constructor blocks instances.
 */
package com.talvitia.android.driver;

class SharedInstances {
    public static final LayoutFactory INSTANCE;

    static {
        INSTANCE = new LayoutFactory();
    }


    private SharedInstances() {
    }

}
