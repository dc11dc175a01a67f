/*
 * Holds a dispatcher and action string so dispatchAction(action) runs later, whenever this
 * Runnable is executed.
 */
package com.talvitia.android.driver;

class DeferredCall implements Runnable {

    DeferredCall( ActionDispatcher dispatcher, String action ) {

        this.dispatcher = dispatcher;
        this.action = action;
    }

    @Override
    public void run() {

        dispatcher.dispatchAction( action );

    }

    final ActionDispatcher dispatcher;
    final String action;
}
