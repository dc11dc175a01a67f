/*
 * Encrypts and decrypts byte arrays with password-based AES from a Bouncy Castle provider
 * registered under the name "BC". The static initializer prepares the fixed salt and installs the
 * provider, so it must succeed before any method of the class can run. encrypt and decrypt both go
 * through crypt, which builds a new cipher and derives the key from the password with the fixed
 * salt, iteration count and key length. prefixName and joinWithDash are separate string helpers
 * that join two parts with a dash.
 */
package com.talvitia.android.driver;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class PbeCipher {
    private static final String PROVIDER_NAME = "BC";
    private static final String ALGORITHM = "PBEWITHSHA256AND128BITAES-CBC-" + PROVIDER_NAME;
    private static final String KEY_PREFIX = "DeflectorShield";
    private static final int KEY_LENGTH = 128;
    private static final int ITERATIONS = 53;
    /**
     * Fixed for every call, so a given password derives the same key each time, which is what lets
     * decrypt undo encrypt.
     */
    private static final byte[] SALT;

    static {
        // Any failure in this block is rethrown as IllegalStateException, which fails class
        // initialization, so no method of this class can be used afterwards.
        try {
            SALT = "YjIxUFkzVTBlVE4wWWpFeGIzRjNhbk0xTlRWNFlYQnZPSEl3Y1RN".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }

        // Removing any provider already registered as "BC" lets the new instance be installed,
        // since Security.addProvider does nothing when a provider of the same name is present.
        Security.removeProvider(PROVIDER_NAME);
        Provider provider;
        try {
            String location = "org.bouncycastle.jce.provider.BouncyCastleProvider";
            // Boolean.getBoolean is true only when the system property "server" equals "true";
            // otherwise a fixed package prefix is prepended to the provider class name.
            String prefix = Boolean.getBoolean("server") ? "" : "flexion.android.";
            provider = (Provider)Class.forName(prefix + location).newInstance();
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Security.addProvider(provider);
    }

    public static String prefixName(String name) {
        return joinWithDash(KEY_PREFIX, name);
    }

    public static String joinWithDash(String left, String right) {
        // For prefixName("abc") this is 15 + 1 + 3 = 19, exactly the size of
        // "DeflectorShield-abc"; a null argument throws NullPointerException at length().
        int length = left.length() + 1 + right.length();// keep room for the dash
        StringBuilder builder = new StringBuilder(length);
        builder.append(left).append("-").append(right);
        return builder.toString();
    }

    private static SecretKey deriveKey(char[] password)
            throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        // PBEKeySpec takes the key length in bits and the number of hashing iterations used to
        // derive the key.
        PBEKeySpec keySpec = new PBEKeySpec(password, SALT, ITERATIONS, KEY_LENGTH);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM, PROVIDER_NAME);
        return keyFactory.generateSecret(keySpec);
    }

    public static byte[] decrypt(String password, byte[] cipherBytes)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        return crypt(password.toCharArray(), cipherBytes, Cipher.DECRYPT_MODE);
    }

    private static byte[] crypt(char[] password, byte[] source, int mode)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // A new Cipher and key are built on every call, so no cipher state is shared between
        // calls; a wrong password on decrypt may surface as BadPaddingException.
        Cipher cipher = Cipher.getInstance(ALGORITHM, PROVIDER_NAME);
        cipher.init(mode, deriveKey(password));
        return cipher.doFinal(source);
    }

    public static byte[] encrypt(String password, byte[] source)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        return crypt(password.toCharArray(), source, Cipher.ENCRYPT_MODE);
    }
}
