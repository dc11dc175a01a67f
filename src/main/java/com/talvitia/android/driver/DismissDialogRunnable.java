package com.talvitia.android.driver;

/**
 * Wraps the owner's dismissDialog call so it can be queued and run later.
 */
class DismissDialogRunnable implements Runnable {
    final DialogHost owner;

    /** a constructor taking the DialogHost instance to act on. */
    DismissDialogRunnable(DialogHost owner) {
        this.owner = owner;
    }

    /** dismisses the owner's dialog. */
    @Override
    public void run() {
        owner.dismissDialog();
    }
}
