/*
 * Builds, once when the class loads, a table from each WrapperEvent's ordinal to a case number of
 * the handler's switch, so the switch doesn't depend on the order in which the enum declares its
 * constants.
 */
package com.solsalor.wrapper3;

/**
 * Maps each WrapperEvent to its case in WrapperEventHandler.dispatchSwitch. Indexed by ordinal;
 * events left at 0 have no handler.
 */
class WrapperEventOrdinalMap {

    /**
     * Sized by values().length so every event has a slot. Cases start at 1 because 0, the default,
     * stands for an event with no handler, such as a constant added to the enum without a matching
     * line below. Example: looking up EXIT gives 10.
     */
    static final int[] eventOrdinals = new int[WrapperEvent.values().length];

    static {
        eventOrdinals[WrapperEvent.CREATE_WRAPPER.ordinal()] = 1;
        eventOrdinals[WrapperEvent.RECREATE_WRAPPER.ordinal()] = 2;
        eventOrdinals[WrapperEvent.PAUSE_WRAPPER.ordinal()] = 3;
        eventOrdinals[WrapperEvent.START_FREE_TRIAL.ordinal()] = 4;
        eventOrdinals[WrapperEvent.IN_GAME_EXIT.ordinal()] = 5;
        eventOrdinals[WrapperEvent.START_PURCHASED_GAME.ordinal()] = 6;
        eventOrdinals[WrapperEvent.STOP_WRAPPER.ordinal()] = 7;
        eventOrdinals[WrapperEvent.START_WRAPPER.ordinal()] = 8;
        eventOrdinals[WrapperEvent.DESTROY_WRAPPER.ordinal()] = 9;
        eventOrdinals[WrapperEvent.EXIT.ordinal()] = 10;
        eventOrdinals[WrapperEvent.WRAPPEE_ACTIVITY_RESUMED.ordinal()] = 11;
        eventOrdinals[WrapperEvent.WRAPPEE_ACTIVITY_CREATED.ordinal()] = 12;
        eventOrdinals[WrapperEvent.FREE_TRIAL_EXPIRY.ordinal()] = 13;
        eventOrdinals[WrapperEvent.KEY_PRESSED.ordinal()] = 14;
        eventOrdinals[WrapperEvent.CONFIG_CHANGED.ordinal()] = 15;
        eventOrdinals[WrapperEvent.SAVE_WRAPPER_STATE.ordinal()] = 16;
        eventOrdinals[WrapperEvent.RESUME_WRAPPER.ordinal()] = 17;
    }
}
