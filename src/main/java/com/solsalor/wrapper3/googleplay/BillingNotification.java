/*
 * An immutable pair, built from one purchased order of a purchase-state broadcast and passed to
 * the response handler with RESULT_OK.
 */
package com.solsalor.wrapper3.googleplay;

/**
 * A purchase the billing service notified: its notification id and the developer payload the
 * purchase was requested with.
 */
public class BillingNotification {
    public final String notificationId;
    public final String data;

    public BillingNotification(String notificationId, String data) {
        this.notificationId = notificationId;
        this.data = data;
    }
}
