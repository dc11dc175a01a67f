package com.solsalor.wrapper3.googleplay;

/**
 * Values of the Market billing protocol.
 */
class Consts {
    /** The request id of a request that the billing service answers at once. */
    static final long BILLING_RESULT_REQUEST_ID_NONE = -1L;
}
