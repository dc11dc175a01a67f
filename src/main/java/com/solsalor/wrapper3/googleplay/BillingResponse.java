package com.solsalor.wrapper3.googleplay;

/**
 * The response code for a billing request.
 */
public enum BillingResponse {
    RESULT_OK,
    RESULT_USER_CANCELED,
    RESULT_SERVICE_UNAVAILABLE,
    RESULT_BILLING_UNAVAILABLE,
    RESULT_ITEM_UNAVAILABLE,
    RESULT_DEVELOPER_ERROR,
    RESULT_ERROR;

    /**
     * Converts an ordinal value into the corresponding {@link BillingResponse},
     * or {@link #RESULT_ERROR} if it is out of range.
     */
    public static BillingResponse fromOrdinal(int ordinal) {
        // Mapping relies on declaration order, so reordering constants changes which code means
        // what. Example: 3 gives RESULT_BILLING_UNAVAILABLE; -1 or 7 give RESULT_ERROR.
        BillingResponse[] allValues = getValues();
        if (ordinal < 0 || ordinal >= allValues.length) {
            return BillingResponse.RESULT_ERROR;
        }

        return allValues[ordinal];
    }

    /**
     * Looks up a value by its name.
     */
    public static BillingResponse fromName(String name) {
        // An unknown name throws IllegalArgumentException; null throws NullPointerException.
        return Enum.valueOf(BillingResponse.class, name);
    }

    /**
     * Returns a copy of all values.
     */
    public static final BillingResponse[] getValues() {
        // Callers may change the returned array without affecting the enum.
        return (BillingResponse[]) BillingResponse.values().clone();
    }
}
