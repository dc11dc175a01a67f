/*
 * When run, adds a new FlagMap built from the owner's last state to the history if a state is
 * pending. It then sets lastState to the back state and clears finished, or else builds lastState
 * from source.
 */
package com.talvitia.android.driver;

class StateUpdater implements Runnable {

    final ActivityBridge owner;
    final FlagStore source;

    StateUpdater(ActivityBridge owner, FlagStore source) {
        this.owner = owner;
        this.source = source;
    }

    @Override public void run() {
        if (owner.hasPendingState()) {
            owner.history.add(new FlagMap(owner.lastState));
        }
        if (owner.finished) {
            owner.lastState = owner.getBackState();
            owner.finished = false;
        } else {
            owner.lastState = new FlagMap(source);
        }
    }
}
