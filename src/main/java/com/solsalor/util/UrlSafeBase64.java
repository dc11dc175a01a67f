/*
 * Wraps android.util.Base64 with one fixed set of flags, so text made by encode is always read
 * back by decode with the same alphabet, no padding and no line breaks.
 */
package com.solsalor.util;

import android.util.Base64;

/**
 * Base64 with the URL-safe alphabet ('-' and '_'), without padding or line breaks.
 */
public final class UrlSafeBase64 {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private UrlSafeBase64() {
    }

    public static byte[] decode(String input) {
        return Base64.decode(input, FLAGS);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, FLAGS);
    }
}
