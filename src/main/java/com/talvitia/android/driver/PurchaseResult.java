/*
 * Lists purchase outcomes and looks one up by exact constant name or by ordinal; any index outside
 * 0 to 3, such as -1 or 4, gives CANCELED.
 */
package com.talvitia.android.driver;

public enum PurchaseResult {

    PURCHASED, CANCELED, REFUNDED, EXPIRED;

    public static PurchaseResult fromIndex(int i) {
        PurchaseResult thisEnum[] = getValues();
        return i < 0 || i >= thisEnum.length ? CANCELED : thisEnum[i];
    }

    public static PurchaseResult fromName(String s) {
        return (PurchaseResult) Enum.valueOf(PurchaseResult.class, s);
    }


    public static final PurchaseResult[] getValues() {
        return (PurchaseResult[]) values().clone();
    }


}
