package com.talvitia.android.driver;

/**
 * Wraps the owner's dismissDialog call so it can be queued and run later.
 */
class DismissDialogRunnable implements Runnable {
    final LoadingIndicatorImpl owner;

    /** a constructor taking the LoadingIndicatorImpl instance to act on. */
    DismissDialogRunnable(LoadingIndicatorImpl owner) {
        this.owner = owner;
    }

    /** dismisses the owner's dialog. */
    @Override
    public void run() {
        owner.dismissDialog();
    }
}
