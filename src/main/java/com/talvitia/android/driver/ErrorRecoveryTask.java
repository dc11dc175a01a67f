package com.talvitia.android.driver;

/**
 * After an error, shows the current screen again.
 */
class ErrorRecoveryTask implements Runnable {

    final PageManager owner;

    ErrorRecoveryTask(PageManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clear();
    }
}
