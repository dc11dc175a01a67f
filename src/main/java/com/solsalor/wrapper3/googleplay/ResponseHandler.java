package com.solsalor.wrapper3.googleplay;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * A callback interface to handle purchases and notifications.
 */
public interface ResponseHandler {
    /**
     * Called when notifications are received.
     */
    public void onNotifications(BillingNotification notifications,
            BillingResponse result);

    /**
     * Called with the result of a purchase.
     */
    public void onPurchaseResult(TokenizedName tn, BillingResponse responseCode);

    /**
     * Called when a billing error occurs.
     */
    public void onBillingError(boolean result, String detail);
    
    
    /**
     * Launch an intent to perform a purchase.
     */
    public void launchIntent(final PendingIntent msg, Intent intent);
}
