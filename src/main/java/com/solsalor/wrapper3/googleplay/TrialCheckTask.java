/*
 * Polls for the free-trial status on a background thread. Each round waits five seconds, sends a
 * UserRecord through the wrapper's menu handler, then reads FREE_TRIAL_STATUS from the data store.
 * Polling ends when the status is nonzero, after service.maxAttempts rounds, or on any exception.
 * If the status is still zero, it sets a recheck interval and either advances an active
 * interstitial or dispatches START_FREE_TRIAL; then the notifier is hidden.
 */
package com.solsalor.wrapper3.googleplay;

import com.solsalor.wrapper3.ErrorCodeException;
import com.solsalor.wrapper3.WrapperEvent;
import com.solsalor.wrapper3.interstitial.InterstitialController;
import com.talvitia.android.driver.Constants;
import com.talvitia.android.driver.DataStore;
import com.talvitia.android.driver.ResourceKey;
import com.talvitia.android.driver.UserRecord;

class TrialCheckTask implements Runnable {
    final GooglePlayHandler service;
    final int requestCode;
    final String productId;
    final Integer developerPayload;
    final DataStore host;

    TrialCheckTask(GooglePlayHandler handler, int id, String productId, 
            Integer developerPayload, DataStore host) {
        this.service = handler;
        this.requestCode = id;
        this.productId = productId;
        this.developerPayload = developerPayload;
        this.host = host;
    }

    @Override
    public void run() {
        int status = 0;
        int attempt = 0;
        for (;;) {
            try {
                // The sleep comes before each attempt, so the first send happens five seconds
                // after start; an interrupt reaches the outer catch and stops polling.
                Thread.sleep(5000L);
                attempt++;

                UserRecord r = new UserRecord(requestCode, attempt, service.maxAttempts, productId, developerPayload);
                try {
                    service.wrapper.getMenuHandler().send(r, 5, false);
                } catch (ErrorCodeException e) {
                    // ignored - polling goes on
                }

                status = host.getIntPairEntry(Constants.FREE_TRIAL_STATUS, ResourceKey.ZERO).getValue();
                if (status != 0) {
                    // a status is set - stop polling
                    break;
                } else if (attempt >= service.maxAttempts) {
                    // too many attempts - give up
                    break;
                }
            } catch (Exception e) {
                // stop polling on any error
                break;
            }
        }
        if (status == 0) {
            // Reached with zero status after exhausted attempts or an error; stores an interval of
            // 3600 under TRIAL_RECHECK_INTERVAL.
            service.wrapper.getSettings().putEntry(new ResourceKey(Constants.TRIAL_RECHECK_INTERVAL, Integer.valueOf(3600)));
            InterstitialController interstitialController = InterstitialController.create(true, service.wrapper);
            if (interstitialController.isActive()) {
                interstitialController.advanceState();
            } else {
                // no interstitial to show - start the free trial directly
                service.wrapper.getEventDispatcher().dispatchEvent(WrapperEvent.START_FREE_TRIAL);
            }
        }
        service.wrapper.getNotifier().hide();
    }
}
