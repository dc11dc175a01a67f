/*
 * Holds the numeric codes that name the driver's messages, pages, layouts, containers and stored
 * values, first as raw MSG_ codes by group and then as readable aliases. GROUP_MASK leaves a
 * code's group whatever its top byte or bits 8-15 hold: 0x20010008 and 0x10317 both give
 * 0x00010000. Many aliases share one code, and a boxed Integer above 127 is not guaranteed to be
 * the same object as another box of that value, so code comparing codes uses equals, as
 * RefreshRequest does. Only the int members are compile-time constants that can serve as switch
 * case labels.
 */
package com.talvitia.android.driver;

/**
 * Message codes; bits 16-23 hold the group of a code.
 */
public interface Constants extends BitMasks {

    /**
     * Group values are already shifted into bits 16-23, so they compare directly with code &
     * GROUP_MASK; for example 0x70028 & 0x00FF0000 is 0x00070000, GROUP_7. They are listed out of
     * numeric order, and there is no GROUP_ constant for groups 4, 6 or 0xB to 0xE, though codes
     * in those groups are declared below.
     */
    int GROUP_7 = 0x00070000;
    int GROUP_2 = 0x00020000;
    int GROUP_3 = 0x00030000;
    int GROUP_5 = 0x00050000;
    int GROUP_9 = 0x00090000;
    /**
     * GROUP_10 is group 0xA, the same bits that the string codes from MSG_A0001 on hold, not 0x10
     * shifted left by 16.
     */
    int GROUP_10 = 0x000A0000;

    /**
     * Mask of the group bits.
     */
    int GROUP_MASK = 0x00FF0000;

    /**
     * These four are int and carry 0xFF in bits 16-23, so code & GROUP_MASK gives 0x00FF0000 for
     * each, a group that matches none of the GROUP_ constants.
     */
    int MSG_10FF0001 = 0x10FF0001;
    int MSG_10FF0002 = 0x10FF0002;
    int MSG_10FF0003 = 0x10FF0003;
    int MSG_10FF0004 = 0x10FF0004;

    /**
     * GROUP_1 is declared apart from the others but has the same form: both 0x10002 and 0x3001000A
     * mask to 0x00010000.
     */
    int GROUP_1 = 0x00010000;

    //---------------------------------------------------------------------------------------------

    Integer MSG_20010001 = 0x20010001;
    /**
     * Group 1 codes with a nonzero top byte, such as 0x3001000A or 0x4001000D, still mask to
     * GROUP_1, but equals treats 0x3001000A and 0x1000A as different codes, and no 0x1000A is
     * declared.
     */
    Integer MSG_10002 = 0x10002;
    Integer MSG_10003 = 0x10003;
    Integer MSG_10004 = 0x10004;
    Integer MSG_10005 = 0x10005;
    Integer MSG_10006 = 0x10006;
    Integer MSG_10007 = 0x10007;
    Integer MSG_20010008 = 0x20010008;
    /**
     * RefreshRequest shows this page in its full refresh and uses it as the fallback page when
     * MSG_4001000D has no URL.
     */
    Integer MSG_10009 = 0x10009;
    Integer MSG_3001000A = 0x3001000A;
    Integer MSG_1000B = 0x1000B;
    Integer MSG_3001000C = 0x3001000C;
    /**
     * RefreshRequest tries the page with this code before MSG_10009 and hides the header when it
     * shows it.
     */
    Integer MSG_4001000D = 0x4001000D;
    Integer MSG_1000E = 0x1000E;
    Integer MSG_1000F = 0x1000F;
    Integer MSG_10010 = 0x10010;
    Integer MSG_10011 = 0x10011;
    Integer MSG_10012 = 0x10012;
    Integer MSG_10013 = 0x10013;
    Integer MSG_10014 = 0x10014;
    Integer MSG_10015 = 0x10015;
    Integer MSG_20010016 = 0x20010016;
    /**
     * MSG_10317 and MSG_10318 carry 0x03 in bits 8-15; GROUP_MASK drops those bits, so 0x10317 &
     * 0x00FF0000 is still 0x00010000. RefreshRequest.buildAction puts MSG_10317 in the first
     * container of every action it builds.
     */
    Integer MSG_10317 = 0x10317;
    Integer MSG_10318 = 0x10318;
    Integer MSG_10019 = 0x10019;
    Integer MSG_1001A = 0x1001A;
    Integer MSG_2001001B = 0x2001001B;
    Integer MSG_2001001C = 0x2001001C;
    Integer MSG_1001D = 0x1001D;
    Integer MSG_2001001E = 0x2001001E;
    Integer MSG_2001001F = 0x2001001F;
    Integer MSG_20010020 = 0x20010020;
    Integer MSG_20010021 = 0x20010021;
    Integer MSG_20010022 = 0x20010022;
    Integer MSG_10023 = 0x10023;
    Integer MSG_10024 = 0x10024;
    Integer MSG_10025 = 0x10025;
    Integer MSG_10026 = 0x10026;
    Integer MSG_10027 = 0x10027;
    Integer MSG_10028 = 0x10028;
    Integer MSG_10029 = 0x10029;
    Integer MSG_2001002A = 0x2001002A;
    Integer MSG_10030 = 0x10030;
    Integer MSG_10031 = 0x10031;
    Integer MSG_10010032 = 0x10010032;

    //---------------------------------------------------------------------------------------------

    Integer MSG_20001 = 0x20001;
    Integer MSG_20002 = 0x20002;
    Integer MSG_20003 = 0x20003;
    Integer MSG_20004 = 0x20004;

    //---------------------------------------------------------------------------------------------

    Integer MSG_30001 = 0x30001;
    Integer MSG_30303 = 0x30303;
    Integer MSG_30304 = 0x30304;
    Integer MSG_30005 = 0x30005;
    Integer MSG_30006 = 0x30006;

    //---------------------------------------------------------------------------------------------

    Integer MSG_40001 = 0x40001;

    //---------------------------------------------------------------------------------------------

    Integer MSG_50001 = 0x50001;
    Integer MSG_50002 = 0x50002;
    Integer MSG_50003 = 0x50003;
    Integer MSG_50004 = 0x50004;
    Integer MSG_50005 = 0x50005;
    /**
     * REFRESH_REQUEST is also bound below as RESULT_OK, MAX_ATTEMPTS and URL_RESOLVE_FAILED_ID, so
     * all four names hold 0x50006, and RefreshRequest.getCode returns the same value as a
     * RESULT_OK step result.
     */
    Integer REFRESH_REQUEST = 0x50006;
    Integer MSG_50007 = 0x50007;
    Integer MSG_50008 = 0x50008;
    Integer MSG_50009 = 0x50009;
    Integer MSG_5000A = 0x5000A;
    Integer MSG_5000D = 0x5000D;
    Integer MSG_5000F = 0x5000F;
    Integer MSG_50010 = 0x50010;
    Integer MSG_50011 = 0x50011;
    Integer MSG_50012 = 0x50012;
    Integer MSG_50013 = 0x50013;

    //---------------------------------------------------------------------------------------------

    Integer MSG_60001 = 0x60001;
    Integer MSG_60002 = 0x60002;

    //---------------------------------------------------------------------------------------------

    Integer MSG_70001 = 0x70001;
    Integer MSG_70002 = 0x70002;
    Integer MSG_70003 = 0x70003;
    Integer MSG_70004 = 0x70004;
    Integer MSG_70005 = 0x70005;
    Integer MSG_70006 = 0x70006;
    Integer MSG_70007 = 0x70007;
    Integer MSG_70008 = 0x70008;
    Integer MSG_70009 = 0x70009;
    Integer MSG_7000A = 0x7000A;
    Integer MSG_7000B = 0x7000B;
    /**
     * Named codes sit among the numbered ones in group 7: REMOVE_REQUEST 0x7000C, SUBMIT_ACTION
     * 0x7001C, REPORT_REQUEST 0x70025, NOOP_ACTION 0x70026 and CONDITION_REQUEST 0x70028, each
     * returned by getCode of the class with that name, so changing one of these values changes the
     * code that class reports.
     */
    Integer REMOVE_REQUEST = 0x7000C;
    Integer MSG_7000D = 0x7000D;
    Integer MSG_7000E = 0x7000E;
    Integer MSG_7000F = 0x7000F;
    Integer MSG_70010 = 0x70010;
    Integer MSG_70011 = 0x70011;
    Integer MSG_70012 = 0x70012;
    Integer MSG_70013 = 0x70013;
    Integer MSG_70014 = 0x70014;
    Integer MSG_70015 = 0x70015;
    Integer MSG_70016 = 0x70016;
    Integer MSG_70017 = 0x70017;
    Integer MSG_70018 = 0x70018;
    Integer MSG_70019 = 0x70019;
    Integer MSG_7001A = 0x7001A;
    Integer MSG_7001B = 0x7001B;
    Integer SUBMIT_ACTION = 0x7001C;
    Integer MSG_7001D = 0x7001D;
    Integer MSG_7001E = 0x7001E;
    Integer MSG_7001F = 0x7001F;
    Integer MSG_70020 = 0x70020;
    Integer MSG_70021 = 0x70021;
    Integer MSG_70022 = 0x70022;
    Integer MSG_70023 = 0x70023;
    Integer MSG_70024 = 0x70024;
    Integer REPORT_REQUEST = 0x70025;
    Integer NOOP_ACTION = 0x70026;
    Integer MSG_70027 = 0x70027;
    Integer CONDITION_REQUEST = 0x70028;
    Integer MSG_70029 = 0x70029;
    Integer MSG_7002A = 0x7002A;
    Integer MSG_70030 = 0x70030;
    Integer MSG_70031 = 0x70031;
    Integer MSG_70032 = 0x70032;
    Integer MSG_70033 = 0x70033;
    Integer MSG_70034 = 0x70034;
    Integer MSG_70035 = 0x70035;

    //---------------------------------------------------------------------------------------------

    Integer MSG_90201 = 0x90201;
    /**
     * Group 9 codes mix 0x02 and 0x01 in bits 8-15 (0x90201, 0x90111) with 0x00 (0x9000A); all of
     * them mask to GROUP_9, 0x00090000.
     */
    Integer MSG_90202 = 0x90202;
    Integer MSG_90203 = 0x90203;
    Integer MSG_90204 = 0x90204;
    Integer MSG_90205 = 0x90205;
    Integer MSG_90206 = 0x90206;
    Integer MSG_90207 = 0x90207;
    Integer MSG_90208 = 0x90208;
    Integer MSG_90209 = 0x90209;
    Integer MSG_9000A = 0x9000A;
    Integer MSG_9000B = 0x9000B;
    Integer MSG_9000C = 0x9000C;
    Integer MSG_9000D = 0x9000D;
    Integer MSG_9000E = 0x9000E;
    Integer MSG_9000F = 0x9000F;
    Integer MSG_90010 = 0x90010;
    Integer MSG_90111 = 0x90111;
    Integer MSG_90112 = 0x90112;
    Integer MSG_90113 = 0x90113;
    Integer MSG_90114 = 0x90114;
    Integer MSG_90115 = 0x90115;
    Integer MSG_90016 = 0x90016;
    Integer MSG_90017 = 0x90017;
    Integer MSG_90018 = 0x90018;
    Integer MSG_90019 = 0x90019;
    Integer MSG_9001A = 0x9001A;
    Integer MSG_9001B = 0x9001B;
    Integer MSG_90020 = 0x90020;
    Integer MSG_90021 = 0x90021;
    Integer MSG_90022 = 0x90022;
    Integer MSG_90023 = 0x90023;
    Integer MSG_90024 = 0x90024;
    Integer MSG_90025 = 0x90025;
    Integer MSG_90026 = 0x90026;
    Integer MSG_90027 = 0x90027;
    Integer MSG_90028 = 0x90028;
    Integer MSG_90029 = 0x90029;
    Integer MSG_90030 = 0x90030;

    //---------------------------------------------------------------------------------------------

    Integer MSG_A0001 = 0xA0001;
    Integer MSG_A0002 = 0xA0002;
    /**
     * The string codes skip 0xA0003: MSG_A0002 is followed by MSG_A0004, so no name here binds
     * 0xA0003.
     */
    Integer MSG_A0004 = 0xA0004;
    Integer MSG_A0005 = 0xA0005;
    Integer MSG_A0006 = 0xA0006;
    Integer MSG_A0007 = 0xA0007;
    Integer MSG_A0008 = 0xA0008;
    Integer MSG_A0009 = 0xA0009;
    Integer MSG_A000A = 0xA000A;
    Integer MSG_A000B = 0xA000B;
    Integer MSG_A000C = 0xA000C;
    Integer MSG_A000D = 0xA000D;
    Integer MSG_A000E = 0xA000E;
    Integer MSG_A000F = 0xA000F;
    Integer MSG_A0010 = 0xA0010;
    Integer MSG_A0011 = 0xA0011;
    Integer MSG_A0012 = 0xA0012;
    Integer MSG_A0013 = 0xA0013;
    Integer MSG_A0014 = 0xA0014;
    Integer MSG_A0015 = 0xA0015;
    Integer MSG_A0016 = 0xA0016;
    Integer MSG_100A0017 = 0x100A0017;
    Integer MSG_100A0018 = 0x100A0018;
    Integer MSG_A0019 = 0xA0019;
    Integer MSG_100A0020 = 0x100A0020;
    Integer MSG_A0421 = 0xA0421;
    Integer MSG_A0422 = 0xA0422;
    Integer MSG_A0423 = 0xA0423;

    //---------------------------------------------------------------------------------------------

    Integer MSG_100B0001 = 0x100B0001;
    Integer MSG_100B0002 = 0x100B0002;
    Integer MSG_B0103 = 0xB0103;
    Integer MSG_B0005 = 0xB0005;
    Integer MSG_B0006 = 0xB0006;
    Integer MSG_B0007 = 0xB0007;
    Integer MSG_B0008 = 0xB0008;
    Integer MSG_B0009 = 0xB0009;
    Integer MSG_B000A = 0xB000A;
    Integer MSG_B000B = 0xB000B;
    Integer MSG_B020C = 0xB020C;
    Integer MSG_B020D = 0xB020D;
    Integer MSG_B020E = 0xB020E;
    Integer MSG_B000F = 0xB000F;
    Integer MSG_B0010 = 0xB0010;
    Integer MSG_B0011 = 0xB0011;
    Integer MSG_B0012 = 0xB0012;
    Integer MSG_B0013 = 0xB0013;
    Integer MSG_B0014 = 0xB0014;
    Integer MSG_B0015 = 0xB0015;
    Integer MSG_B0016 = 0xB0016;
    Integer MSG_B0017 = 0xB0017;
    Integer MSG_B0018 = 0xB0018;
    Integer MSG_B0019 = 0xB0019;
    Integer MSG_100B0020 = 0x100B0020;

    //---------------------------------------------------------------------------------------------

    Integer MSG_100C0001 = 0x100C0001;
    Integer MSG_100C0002 = 0x100C0002;
    Integer MSG_100C0003 = 0x100C0003;
    Integer MSG_100C0004 = 0x100C0004;
    Integer MSG_C0005 = 0xC0005;
    Integer MSG_C0006 = 0xC0006;
    Integer MSG_C0007 = 0xC0007;
    Integer MSG_C0008 = 0xC0008;
    Integer MSG_C0009 = 0xC0009;
    Integer MSG_C000A = 0xC000A;
    Integer MSG_C000B = 0xC000B;
    Integer MSG_C000C = 0xC000C;
    Integer MSG_C020D = 0xC020D;
    Integer MSG_C020E = 0xC020E;
    Integer MSG_C010F = 0xC010F;
    Integer MSG_C0010 = 0xC0010;
    Integer MSG_C0011 = 0xC0011;
    Integer MSG_100C0012 = 0x100C0012;
    Integer MSG_100C0014 = 0x100C0014;
    Integer MSG_C0016 = 0xC0016;
    Integer MSG_C0017 = 0xC0017;
    Integer MSG_C0018 = 0xC0018;
    Integer MSG_100C0019 = 0x100C0019;
    Integer MSG_100C0020 = 0x100C0020;
    /**
     * MSG_C0020 (0xC0020) and MSG_100C0020 (0x100C0020) both mask to group 0xC and share the low
     * bits 0x0020, but they are different values under equals, so each must be used by its own
     * name.
     */
    Integer MSG_C0020 = 0xC0020;
    Integer MSG_C0021 = 0xC0021;
    Integer MSG_C0022 = 0xC0022;
    Integer MSG_C0023 = 0xC0023;
    Integer MSG_C0024 = 0xC0024;

    //---------------------------------------------------------------------------------------------

    Integer MSG_D0001 = 0xD0001;
    Integer MSG_D0002 = 0xD0002;
    Integer MSG_D0003 = 0xD0003;
    Integer MSG_D0004 = 0xD0004;
    Integer MSG_D0005 = 0xD0005;

    //---------------------------------------------------------------------------------------------

    Integer MSG_E0001 = 0xE0001;
    Integer MSG_E0002 = 0xE0002;

    //---------------------------------------------------------------------------------------------
    // Names the code reads, bound to the codes above. Pages (group 1) are WebViewConfig ids,
    // transitions group 2, layouts group 3, view containers group 4, flow steps and their
    // results group 5, messages group 7, strings group 0xA, ints 0xB, booleans 0xC, longs 0xD.

    Integer HEADER_PLAIN = MSG_10002;
    Integer HEADER_BACK = MSG_10003;
    Integer HEADER_BACK_CLOSE = MSG_10004;
    Integer HEADER_SEARCH = MSG_10005;
    Integer HEADER_SEARCH_CLOSE = MSG_10006;
    Integer HEADER_BACK_HOME_CLOSE = MSG_10007;
    Integer HEADER_MENU = MSG_1000B;
    Integer HEADER_CLOSE = MSG_1000E;
    Integer DEFAULT_CONTENT = MSG_1000F;
    Integer PLACEHOLDER_CONTENT = MSG_10010;
    Integer WEB_CONTENT = MSG_10011;
    Integer FALLBACK_CONTENT = MSG_10012;
    /** The page shown when a layout request failed. */
    Integer LAYOUT_FLAG = FALLBACK_CONTENT;
    Integer PAYMENT_TYPE = MSG_10013;
    Integer URL_KEY = MSG_10014;
    Integer PIN_ERROR_URL_KEY = MSG_10015;
    Integer SEND_COMMAND_PATH = MSG_10019;
    Integer PARAM_CHECK = MSG_1001A;
    Integer PARAM_TYPE = MSG_1001D;
    Integer PARAM_ID = MSG_10023;
    /** The page shown when a purchase by SMS failed. */
    Integer SESSION_REQUEST = MSG_10024;

    Integer FADE_TRANSITION = MSG_20001;
    /**
     * Same code as FADE_TRANSITION, 0x20001.
     */
    Integer FADE_TRANSITION_TYPE = FADE_TRANSITION;
    Integer SLIDE_TRANSITION = MSG_20002;
    Integer SLIDE_TRANSITION_2 = MSG_20003;
    Integer SLIDE_TRANSITION_3 = MSG_20004;
    /** The slide from the left undoes the slide from the right, and the other way round. */
    Integer SLIDE_IN_ANIMATION_ID = SLIDE_TRANSITION_3;
    /**
     * SLIDE_IN_ANIMATION_ID is 0x20004 and SLIDE_OUT_ANIMATION_ID is 0x20003.
     */
    Integer SLIDE_OUT_ANIMATION_ID = SLIDE_TRANSITION_2;

    Integer SINGLE_LAYOUT = MSG_30001;
    /** Per-orientation layouts: slot 3 is chosen by the orientation selector 0x10FF0003. */
    Integer LIST_LAYOUT = MSG_30303;
    Integer GRID_LAYOUT = MSG_30304;
    Integer MIXED_LAYOUT = MSG_30005;

    Integer HEADER_CONTAINER = MSG_40001;
    /**
     * The three content containers take 0x40002 to 0x40004 directly rather than from MSG_ codes,
     * after MSG_40001, which HEADER_CONTAINER binds.
     */
    Integer FIRST_CONTENT_CONTAINER = 0x40002;
    Integer SECOND_CONTENT_CONTAINER = 0x40003;
    Integer THIRD_CONTENT_CONTAINER = 0x40004;
    /**
     * CONTENT_CONTAINER_ID and PAYMENT_ITEM both name 0x40002, the first content container.
     */
    Integer CONTENT_CONTAINER_ID = FIRST_CONTENT_CONTAINER;
    /** The container a purchase's payment page loads into. */
    Integer PAYMENT_ITEM = FIRST_CONTENT_CONTAINER;

    /** Flow steps; a step's result names the step that runs next. */
    Integer INIT_ACTION_TYPE = MSG_50002;
    Integer CONDITIONAL_SEND_COMMAND_ID = MSG_50003;
    Integer CMD_STATUS_ID = MSG_50004;
    Integer SUBSCRIPTION_COMMAND_ID = MSG_50005;
    Integer PURCHASE_ACTION = MSG_50007;
    /**
     * Step results reuse step codes: INIT_RESULT is 0x50003, the same as
     * CONDITIONAL_SEND_COMMAND_ID, and RESULT_SKIPPED is 0x50004, the same as CMD_STATUS_ID, so a
     * step that returns INIT_RESULT names CONDITIONAL_SEND_COMMAND_ID as the next step.
     */
    Integer INIT_RESULT = CONDITIONAL_SEND_COMMAND_ID;
    Integer RESULT_SKIPPED = CMD_STATUS_ID;
    Integer RESULT_OK = REFRESH_REQUEST;
    Integer PURCHASE_STARTED = MSG_50008;
    Integer PURCHASE_FAILED = MSG_50009;
    Integer PURCHASE_RESET = MSG_5000D;
    /**
     * SESSION_RELOAD_TYPE is the same code as INIT_ACTION_TYPE, 0x50002.
     */
    Integer SESSION_RELOAD_TYPE = INIT_ACTION_TYPE;
    Integer MAX_ATTEMPTS = RESULT_OK;
    Integer URL_RESOLVE_FAILED_ID = RESULT_OK;

    /**
     * Aliases for group 7 codes; 0x7000C is REMOVE_REQUEST and 0x70015 is bound below as
     * CMD_RESTART_GAME, so neither appears in this run.
     */
    Integer ACTION_INFO = MSG_70001;
    Integer BOOLEAN_MESSAGE_CODE = MSG_70002;
    Integer CONSUMER_DATA_CODE = MSG_70003;
    Integer FLAG_STORE_ACTION = MSG_70004;
    Integer ITEM_MESSAGE_TYPE = MSG_70005;
    Integer LAYOUT_ACTION = MSG_70006;
    Integer NAME_MESSAGE_TYPE = MSG_70007;
    Integer OBJECT_LIST_CODE = MSG_70008;
    Integer PIN_CODE_ACTION = MSG_70009;
    Integer PROBE_ACTION = MSG_7000A;
    Integer PURCHASE_MESSAGE_TYPE = MSG_7000B;
    Integer SEQUENCE_ID_CODE = MSG_7000D;
    Integer SERIALIZED_VALUE_TYPE = MSG_7000E;
    Integer SERVER_MESSAGE_CODE = MSG_7000F;
    Integer SIMPLE_ACTION_ID = MSG_70010;
    Integer START_GAME_FLOW_ACTION_ID = MSG_70011;
    Integer TEXT_DATA_ACTION_ID = MSG_70012;
    Integer TEXT_MESSAGE_TYPE = MSG_70013;
    Integer URL_DATA_TYPE = MSG_70014;
    Integer USER_RECORD_TYPE = MSG_70016;
    Integer VIEW_TARGET_TYPE = MSG_70017;
    /** FlagStore's action form names its views with ViewTarget's code. */
    Integer CHANGE_VIEW_ACTION = VIEW_TARGET_TYPE;
    Integer DEVICE_INFO_REQUEST = MSG_70019;
    Integer DESTINATION_PREFIX = MSG_7001D;

    /** Page commands of ActionRouter. RefreshRequest restarts with MSG_70015 after a refresh. */
    Integer CMD_RESTART_GAME = MSG_70015;
    /**
     * The page commands are 0x70015 and 0x7001F to 0x70023; RefreshRequest sends MSG_70015 as its
     * decimal text, 458773.
     */
    Integer CMD_EXIT_GAME = MSG_7001F;
    Integer CMD_FIRST_NOOP = MSG_70020;
    Integer CMD_SECOND_NOOP = MSG_70021;
    Integer CMD_START_PURCHASED_GAME = MSG_70022;
    Integer CMD_SHOW_INTERSTITIAL = MSG_70023;

    /**
     * String keys of group 0xA; each masks to 0x000A0000, the value of GROUP_10.
     */
    Integer POST_URL_KEY = MSG_A0001;
    Integer GET_URL_KEY = MSG_A0002;
    Integer SEND_URL_KEY = MSG_A0004;
    Integer INIT_KEY = MSG_A0005;
    Integer SETTINGS_KEY = MSG_A0006;
    Integer PREFERRED_KEY = MSG_A0007;
    Integer DEFAULT_KEY = MSG_A0008;
    Integer TRACKING_ID_KEY = MSG_A0009;
    Integer PENDING_ITEM_KEY = MSG_A000A;
    Integer LAST_ITEM_KEY = MSG_A000B;
    Integer PURCHASE_ITEM_KEY = MSG_A000C;
    Integer CONFIG_STRING_KEY = MSG_A000D;
    Integer DEFAULT_ERROR_KEY = MSG_A000E;
    Integer BUILD_FOLDER_KEY = MSG_A000F;
    Integer REPORT_TITLE = MSG_A0010;
    Integer PIN_VALUE_KEY = MSG_A0011;
    Integer PURCHASE_FAILED_MESSAGE = MSG_A0012;
    Integer NOTIFICATION_FAILED_MESSAGE = MSG_A0013;
    /** The loading screen's text. */
    Integer bS = MSG_A0014;
    /**
     * cQ, cx and cA are bound to MSG_ codes, while cB to cz take 0xA0030 to 0xA003B directly,
     * twelve consecutive codes with no MSG_ constant above.
     */
    Integer cQ = MSG_A0015;
    Integer cx = MSG_A0016;
    Integer STATE_TEXT = MSG_100A0017;
    Integer cA = MSG_A0019;
    Integer cB = 0xA0030;
    Integer cC = 0xA0031;
    Integer cD = 0xA0032;
    Integer cE = 0xA0033;
    Integer cF = 0xA0034;
    Integer cG = 0xA0035;
    Integer cH = 0xA0036;
    Integer cS = 0xA0037;
    Integer cT = 0xA0038;
    Integer cV = 0xA0039;
    Integer cy = 0xA003A;
    Integer cz = 0xA003B;
    /** One ad slot each, chosen by the selector 0x10FF0004. */
    Integer ADS_CLASS = MSG_A0421;
    Integer ADS_APP_ID = MSG_A0422;
    Integer ADS_PLACEMENT = MSG_A0423;

    /**
     * Int keys of group 0xB; the three STATE_PAIR keys use codes with 0x10 in the top byte
     * (0x100B0001, 0x100B0002, 0x100B0020), while the other keys here have a zero top byte.
     */
    Integer STATE_PAIR_FIRST = MSG_100B0001;
    Integer STATE_PAIR_SECOND = MSG_100B0002;
    Integer STATE_PAIR_THIRD = MSG_100B0020;
    Integer ADS_COUNT = MSG_B0005;
    Integer RETRY_COUNT = MSG_B0006;
    Integer RETRY_DELAY = MSG_B0007;
    Integer TRIAL_COUNTDOWN = MSG_B0008;
    Integer TRIAL_COUNTDOWN_START = MSG_B0009;
    Integer TRIAL_LENGTH = MSG_B000A;
    /** The trial time an interstitial holds until the trial begins. */
    Integer PENDING_TRIAL_TIME = MSG_B000B;
    /**
     * Same code as PENDING_TRIAL_TIME, 0xB000B.
     */
    Integer TRIAL_REMAINING = PENDING_TRIAL_TIME;
    /** The length of the trial session, in seconds, that starts the expiry timer. */
    Integer LAST_TRIAL_TIME = MSG_B000F;
    Integer FREE_TRIAL_KEY = MSG_B0010;
    Integer FREE_TRIAL_STATUS = MSG_B0011;
    Integer TRIAL_RECHECK_INTERVAL = MSG_B0012;
    Integer CONFIG_INT_KEY = MSG_B0013;
    Integer BUILD_MAJOR_KEY = MSG_B0014;
    Integer BUILD_MINOR_KEY = MSG_B0015;
    Integer REPORT_SLOT = MSG_B0016;
    Integer PIN_ATTEMPTS_KEY = MSG_B0017;
    Integer USER_ID_KEY = MSG_B0018;
    Integer cZ = MSG_B0019;
    /** The text colour of the loading screen. */
    Integer dl = 0xB0021;

    /**
     * Boolean keys of group 0xC. RefreshRequest reads and writes several group 0xC codes by their
     * MSG_ names rather than by aliases: 0x100C0014, 0xC0007, 0xC0024, 0x100C0012 and 0xC0006.
     */
    Integer STATE_FLAG_FIRST = MSG_100C0001;
    Integer STATE_FLAG_SECOND = MSG_100C0002;
    Integer STATE_FLAG_THIRD = MSG_100C0003;
    Integer STORE_INITIALIZED = MSG_C0005;
    Integer AFTER_TRIAL_ENABLED = MSG_C0008;
    Integer BEFORE_TRIAL_ENABLED = MSG_C0009;
    Integer AFTER_TRIAL_PENDING = MSG_C000A;
    Integer BEGIN_TRIAL_PENDING = MSG_C000B;
    Integer EXIT_FLAG_KEY = MSG_C000C;
    Integer FLAG_ENABLED_KEY = MSG_C0010;
    Integer SESSION_FLAG_KEY = MSG_C0011;
    Integer SUBSCRIPTION_ENABLED_KEY = MSG_C0016;
    Integer TRIAL_ENABLED_KEY = MSG_C0017;
    Integer dR = MSG_C0018;
    /** Transient flag of a failed page load. */
    Integer J = MSG_100C0019;

    /**
     * The only long key named here, 0xD0004 of group 0xD.
     */
    Integer PIN_TIMESTAMP_KEY = MSG_D0004;
}
