package com.talvitia.android.driver;

/**
 * Codes of the wrapper's own settings and messages, beside those of Constants. Entry types
 * follow the groups of Constants: ints 0xB, booleans 0xC, longs 0xD, strings 0xA, messages 7.
 */
public interface MessageTypes {

    // the free trial
    Integer trialStartMillis = Constants.MSG_D0001;
    Integer lastCheckMillis = Constants.MSG_D0002;
    Integer trialCounter = Constants.MSG_D0003;
    Integer EXPIRY_TIME = Constants.MSG_D0005;
    Integer trialState = 0xB0022;
    Integer pendingPurchaseCount = 0xB0023;
    Integer pendingRestoreCount = 0xB0024;
    Integer accountId = 0xA003C;
    Integer entitlementGranted = Constants.MSG_100C0020;

    // the wrapper's session
    Integer KEY_FREE_TRIAL_EXPIRED = Constants.MSG_C0021;
    Integer KEY_SESSION_ACTIVE = Constants.MSG_C0022;
    Integer KEY_SESSION_PENDING = Constants.MSG_C0023;
    Integer KEY_AD_PENDING = 0xC0025;
    Integer KEY_AD_VISIBLE = 0xC0026;
    Integer KEY_FINISHING = 0xC0027;
    Integer KEY_RESET_COUNTER = 0xB0025;
    Integer KEY_LAUNCH_COUNT = 0xB0026;
    /** Seconds of the running trial session; zero once it has ended. */
    Integer KEY_SESSION_START = Constants.LAST_TRIAL_TIME;
    Integer FREE_TRIAL_EXPIRED = KEY_SESSION_START;
    /** The flow step that shows the main screen. */
    Integer MAIN_SCREEN_ID = Constants.RESULT_OK;
    Integer AD_CONTAINER_ID = Constants.FIRST_CONTENT_CONTAINER;

    // values that messages take from the settings
    Integer CODE = 0xB0027;
    Integer COUNT = 0xB0028;
    Integer SLOT = 0xB0029;
    Integer TARGET_ID = 0xB002A;
    Integer PRIMARY_COLOR_KEY = 0xB002B;
    Integer SOLID_COLOR_KEY = 0xB002C;
    Integer LABEL = 0xA003D;

    // transitions
    Integer SLIDE_IN = Constants.SLIDE_TRANSITION_2;
    Integer SLIDE_OUT = Constants.SLIDE_TRANSITION_3;

    // messages
    Integer EMPTY_ACTION_CODE = Constants.MSG_70024;
    Integer EMPTY_MESSAGE = Constants.MSG_70027;
    Integer EMPTY_REQUEST = Constants.MSG_70029;
    Integer LIST_PACKET_CODE = Constants.MSG_7002A;
    Integer PERSISTENT_ITEM = Constants.MSG_70030;
    Integer SAVE_DATA = Constants.MSG_70031;
    Integer SMS_RESULT_RECORD = Constants.MSG_70032;
    Integer VIEW_CONFIG_CODE = Constants.MSG_70033;
    Integer VIEW_CONTAINER_ACTION = Constants.MSG_70034;
}
