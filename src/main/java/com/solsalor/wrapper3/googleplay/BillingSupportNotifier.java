/*
 * Reports supported until the first answer arrives; volatile makes an answer written on one thread
 * visible to readers on other threads.
 */
package com.solsalor.wrapper3.googleplay;

/**
 * Keeps the billing service's last answer on whether in-app billing is supported.
 */
class BillingSupportNotifier {
    private static volatile boolean supported = true;

    static void notifyBillingSupported(boolean isSupported, String itemType) {
        supported = isSupported;
    }

    static boolean isSupported() {
        return supported;
    }
}
