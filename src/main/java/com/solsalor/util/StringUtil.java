package com.solsalor.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {
    public static final String EMPTY = "";
    private static final String HTTPS_URL_SPECIFICATION_PREFIX = "https://";
    private static final String HTTP_URL_SPECIFICATION_PREFIX = "http://";
    private static final Map<String, Pattern> PATTERNS = new ConcurrentHashMap();
    private static final int HTTP_URL_SPECIFICATION_PREFIX_LENGTH = HTTP_URL_SPECIFICATION_PREFIX.length();
    private static final int HTTPS_URL_SPECIFICATION_PREFIX_LENGTH = HTTPS_URL_SPECIFICATION_PREFIX.length();

    public static String applyReplacements(String input, Map<String, String> replacements) {
        return applyReplacements(input, replacements, false);
    }

    /**
     * Each key is a regex, applied in the map's iteration order, so later entries see the output
     * of earlier ones. Entries with an empty key or value are skipped. quoteReplacement makes $
     * and \ in the value literal.
     */
    public static String applyReplacements(String input, Map<String, String> replacements, boolean quoteReplacement) {
        String replaced = input;
        for (Map.Entry<String, String> pair : replacements.entrySet()) {
            String from = pair.getKey();
            String to = pair.getValue();
            if (!(isEmpty(from) || isEmpty(to))) {
                if (quoteReplacement) {
                    to = Matcher.quoteReplacement(to);
                }
                replaced = getPattern(from).matcher(replaced).replaceAll(to);
            }
        }
        return replaced;
    }

    public static String base64UrlSafeDecode(String input) {
        byte[] decoded = UrlSafeBase64.decode(input);
        try {
            return new String(decoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this branch does not run in practice.
            throw new IllegalStateException(e);
        }
    }

    public static String base64UrlSafeEncode(String input) {
        try {
            return UrlSafeBase64.encode(input.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return EMPTY;
        }
        StringBuilder output = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 255 maps negative bytes into 0..255. Single-digit values get a leading
            // zero, so 10 becomes "0a".
            String hex = Integer.toHexString(b & 255);
            if (hex.length() == 1) {
                output.append('0');
            }
            output.append(hex);
        }
        return output.toString();
    }

    public static final String coerceToEmptyIfNull(String value) {
        return value != null ? value : EMPTY;
    }

    private static Pattern getPattern(String pattern) {
        // Compiled patterns are cached per regex string. The cache grows with each distinct regex
        // and is never cleared.
        Pattern patternInstance = PATTERNS.get(pattern);
        if (patternInstance == null) {
            patternInstance = Pattern.compile(pattern);
            PATTERNS.put(pattern, patternInstance);
        }
        return patternInstance;
    }

    public static byte[] getSha1Bytes(String value) {
        // Null yields an empty array rather than a 20-byte digest. Any other failure is rethrown
        // as IllegalStateException.
        if (value == null) {
            return new byte[0];
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(value.getBytes("UTF-8"));
            return messageDigest.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] getSha1Bytes(StringBuilder value) {
        return value != null ? getSha1Bytes(value.toString()) : new byte[0];
    }

    public static boolean hasHttpOrHttpsUrlSpecificationPrefix(String input) {
        return input != null && (hasHttpUrlSpecificationPrefixInternal(input) || hasHttpsUrlSpecificationPrefixInternal(input));
    }

    public static boolean hasHttpUrlSpecificationPrefix(String input) {
        return input != null && hasHttpUrlSpecificationPrefixInternal(input);
    }

    private static boolean hasHttpUrlSpecificationPrefixInternal(String input) {
        return input.length() >= HTTP_URL_SPECIFICATION_PREFIX_LENGTH && input.substring(0, HTTP_URL_SPECIFICATION_PREFIX_LENGTH).equalsIgnoreCase(HTTP_URL_SPECIFICATION_PREFIX);
    }

    public static boolean hasHttpsUrlSpecificationPrefix(String input) {
        return input != null && hasHttpsUrlSpecificationPrefixInternal(input);
    }

    private static boolean hasHttpsUrlSpecificationPrefixInternal(String input) {
        return input.length() >= HTTPS_URL_SPECIFICATION_PREFIX_LENGTH && input.substring(0, HTTPS_URL_SPECIFICATION_PREFIX_LENGTH).equalsIgnoreCase(HTTPS_URL_SPECIFICATION_PREFIX);
    }

    public static byte[] hexStringToByteArray(String input) {
        if (input == null) {
            return new byte[0];
        }
        int len = input.length();
        // Expects two hex characters per byte, high nibble first. Example: "0aff" gives {0x0a,
        // (byte) 0xff}.
        byte[] data = new byte[(len / 2)];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(input.charAt(i), 16) << 4) + Character.digit(input.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Returns true for null, empty, or all-whitespace input.
     */
    public static boolean isBlank(String input) {
        if (input != null) {
            int length = input.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    if (!Character.isWhitespace(input.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
        }
        return true;
    }

    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }

    /**
     * The exact negation of isBlank.
     */
    public static boolean isNotBlank(String input) {
        if (input != null) {
            int length = input.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    if (!Character.isWhitespace(input.charAt(i))) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    public static boolean isNotEmpty(String input) {
        return input != null && input.length() > 0;
    }
}
