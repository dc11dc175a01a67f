package com.solsalor.wrapper3.googleplay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.solsalor.wrapper3.Wrapper;
import com.talvitia.android.driver.BuildVersion;
import com.talvitia.android.driver.Constants;

import java.lang.reflect.Method;

/**
 * Launches purchase intents from the activity, reports failed purchases and confirms
 * notifications.
 */
public class ActivityResponseHandler implements ResponseHandler {
    private final Activity activity;
    private Method startIntentSenderMethod;
    /**
     * One argument array is reused for every launch.
     */
    private Object[] invokeArgs = new Object[5];
    private final Class[] paramTypes = { IntentSender.class, Intent.class, int.class,
            int.class, int.class };
    private final Wrapper trialTask;
    private final GooglePlayHandler billingService;

    public ActivityResponseHandler(Wrapper task, GooglePlayHandler service2) {
        this.trialTask = task;
        this.activity = task.getActivity();
        this.billingService = service2;
        
        try {
            // Looked up once; if lookup fails the field stays null and launches fall back to
            // PendingIntent.send.
            startIntentSenderMethod = activity.getClass().getMethod("startIntentSender", 
                                                paramTypes);
        } catch (SecurityException e) {
            startIntentSenderMethod = null;
        } catch (NoSuchMethodException e) {
            startIntentSenderMethod = null;
        }
    }

    /**
     * Spawn the intent requested.
     * 
     * @param pendingIntent the intent to fire
     * @param intent the fill-in intent
     */
    @Override
    public void launchIntent(PendingIntent pendingIntent, Intent intent) {
        if (startIntentSenderMethod != null) {
            // Start through the activity when it offers startIntentSender
            try {
                // This implements the method call:
                // activity.startIntentSender(pendingIntent.getIntentSender(), intent, 0,
                //        0, 0);
                invokeArgs[0] = pendingIntent.getIntentSender();
                invokeArgs[1] = intent;
                invokeArgs[2] = 0;
                invokeArgs[3] = 0;
                // The three zeros are flagsMask, flagsValues and extraFlags of startIntentSender.
                invokeArgs[4] = 0;
                // Any invoke failure is swallowed, so a failed launch gives no callback.
                startIntentSenderMethod.invoke(activity, invokeArgs);
            } catch (Exception e) {
                // ignored
            }
        } else {
            // Otherwise send the pending intent directly
            try {
                pendingIntent.send(activity, 0 /* code */, intent);
            } catch (PendingIntent.CanceledException e) {
                // the pending intent was cancelled - nothing to do
            }
        }
    }

    @Override
    public void onNotifications(BillingNotification notifications, BillingResponse result) {
        // Non-OK results are ignored.
        if (result == BillingResponse.RESULT_OK) {
            // The minor part parsed from the notification data is passed to confirmPurchase.
            BuildVersion compatibleVersionCode = BuildVersion.parse(notifications.data);
            try {
                this.billingService.confirmPurchase(compatibleVersionCode.getMinor());
            } catch (Exception ex) {
                // Any failure to parse or confirm only shows a message.
                trialTask.getDisplayController().showMessage(Constants.NOTIFICATION_FAILED_MESSAGE.intValue());
            }
        }
    }

    @Override
    public void onPurchaseResult(TokenizedName tn, BillingResponse responseCode) {
        // Successful results need no action here.
        if (responseCode != BillingResponse.RESULT_OK) {
            this.billingService.onPurchaseFailed();

            // tell the user the purchase did not go through
            trialTask.getDisplayController().showMessage(Constants.PURCHASE_FAILED_MESSAGE.intValue());
            // An interrupt is swallowed and the thread's interrupt flag stays cleared.
            try {
                // short pause before continuing
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // not much we can do
            }

            // let the waiting flow continue
            trialTask.getNotifier().hide();
        }
    }

    @Override
    public void onBillingError(boolean result, String detail) {
    }

}
