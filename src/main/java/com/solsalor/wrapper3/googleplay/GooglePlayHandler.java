/*
 * Keeps one billing service per handler and records purchase progress in the wrapper's settings.
 * getReporter marks a purchase as pending and shows the notifier; confirmPurchase counts a
 * purchase as pending and starts a background status check; onPurchaseFailed clears the mark. Each
 * change is saved with restoreState before anything else runs, so it survives the process.
 */
package com.solsalor.wrapper3.googleplay;

import com.solsalor.wrapper3.Wrapper;
import com.talvitia.android.driver.DataStore;
import com.talvitia.android.driver.MessageTypes;
import com.talvitia.android.driver.ResourceKey;
import com.talvitia.android.driver.StatusEntry;

/**
 * The wrapper's side of a purchase on Google Play: starts it, and once Market notifies it, counts
 * it as pending and polls the server for its status.
 */
public class GooglePlayHandler {

    /** Polls of the purchase status, 5 seconds apart. */
    final int maxAttempts = 12;
    final Wrapper wrapper;
    private GooglePlayBillingService service;
    private String itemId;

    public GooglePlayHandler(Wrapper wrapper) {
        this.wrapper = wrapper;
    }

    public GooglePlayBillingService getService() {
        // Created once, on first use, so setContext, and with it the broadcast receiver
        // registration, runs only once per handler.
        if (service == null) {
            service = new GooglePlayBillingService();
            service.setContext(wrapper.getContext(), this);
        }
        return service;
    }

    /**
     * The service, ready to start a purchase from the current activity. The purchase is pending
     * until it fails or is confirmed, and the notifier shows meanwhile.
     */
    public GooglePlayBillingService getReporter() {
        GooglePlayBillingService reporter = getService();
        // Each call creates a new ActivityResponseHandler, which replaces the one from the
        // previous purchase.
        reporter.setResponseHandler(new ActivityResponseHandler(wrapper, this));
        DataStore settings = wrapper.getSettings();
        settings.putEntry(new StatusEntry(MessageTypes.KEY_AD_PENDING, Boolean.TRUE));
        settings.restoreState();
        wrapper.getNotifier().show();
        return reporter;
    }

    /** A purchase was pending when the wrapper was created: asks again whether billing works. */
    public void refresh() {
        getService().checkBillingSupported();
    }

    void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Market notified a purchase: it counts as pending until the server has its status.
     */
    public void confirmPurchase(int requestCode) {
        DataStore settings = wrapper.getSettings();
        // Reads the count with ResourceKey.ZERO as the default; a stored count of 2 becomes 3.
        int pending = settings.getIntPairEntry(MessageTypes.pendingPurchaseCount, ResourceKey.ZERO).getValue().intValue();
        settings.putEntry(new ResourceKey(MessageTypes.pendingPurchaseCount, Integer.valueOf(pending + 1)));
        settings.putEntry(new StatusEntry(MessageTypes.KEY_AD_PENDING, Boolean.FALSE));
        // Saved before the thread starts, so the count and the cleared flag persist even if the
        // check never finishes.
        settings.restoreState();
        // The check runs on its own thread, with the item that report recorded last.
        new Thread(new TrialCheckTask(this, requestCode, itemId, Integer.valueOf(requestCode), settings)).start();
    }

    public void onPurchaseFailed() {
        DataStore settings = wrapper.getSettings();
        settings.putEntry(new StatusEntry(MessageTypes.KEY_AD_PENDING, Boolean.FALSE));
        settings.restoreState();
    }
}
