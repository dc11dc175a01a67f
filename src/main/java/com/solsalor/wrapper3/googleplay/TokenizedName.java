/*
 * Wraps the item id that RequestPurchase passes to onPurchaseResult along with the response code.
 */
package com.solsalor.wrapper3.googleplay;

/**
 * The item a purchase request was for.
 */
public class TokenizedName {
    public final String name;

    public TokenizedName(String name) {
        this.name = name;
    }
}
