/*
 * Global mutable switch; isProduction always returns the negation of isTestMode.
 */
package com.solsalor.wrapper3;

public class TestModeFlag {

    public static boolean enabled = false;

    public static boolean isTestMode() {
        return enabled;
    }

    public static boolean isProduction() {
        return !enabled;
    }
}
