/*
 * Hands out random 64-bit nonces from a shared SecureRandom and keeps each in a static set until
 * removeNonce, so isIssued can tell whether a nonce came from here.
 */
package com.solsalor.wrapper3.googleplay;

import java.security.SecureRandom;
import java.util.HashSet;

public class NonceRegistry {
    private static final SecureRandom random = new SecureRandom();
    private static final HashSet issuedNonces = new HashSet();
    
    public static long nextNonce() {
        long nonce = random.nextLong();
        issuedNonces.add(nonce);
        
        return nonce;
    }
    
    public static void removeNonce(long nonce) {
        issuedNonces.remove(nonce);
    }
    
    public static boolean isIssued(long nonce) {
        return issuedNonces.contains(nonce);
    }
}
