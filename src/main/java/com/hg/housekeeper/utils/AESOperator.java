package com.hg.housekeeper.utils;

import android.util.Base64;

import com.hg.housekeeper.BuildConfig;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the ids the server sends encrypted (login SID/CSID, module OperateKey).
 * AES/CBC/PKCS5Padding with a 128-bit key; the cipher text travels as Base64 text.
 * The key is {@link BuildConfig#AES_KEY}: its UTF-8 bytes, padded with zero bytes (or cut) to 16.
 * The server must use the same key and IV.
 */
public class AESOperator {
    /** AES-128 key length in bytes. */
    private static final int KEY_LENGTH = 16;
    /** 16-byte CBC initialisation vector shared with the server. */
    private static final String IV = "0102030405060708";
    /**
     * With CBC and PKCS5 padding, the cipher text is always a multiple of 16 bytes. For example,
     * 20 plain bytes become 32.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Holder idiom: the instance is created on the first getInstance, and class initialisation
     * makes that thread-safe.
     */
    private static class Holder {
        private static final AESOperator INSTANCE = new AESOperator();
    }

    public static AESOperator getInstance() {
        return Holder.INSTANCE;
    }

    private AESOperator() {
    }

    /**
     * Encrypts plain text and returns it Base64 encoded (no line breaks).
     */
    public String encrypt(String plainText) throws GeneralSecurityException {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Decrypts Base64 cipher text. Throws on null, bad Base64, a wrong key or bad padding.
     */
    public String decrypt(String cipherText) throws GeneralSecurityException {
        byte[] encrypted;
        try {
            encrypted = Base64.decode(cipherText.trim(), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Android's Base64 signals bad input with IllegalArgumentException. It is rethrown so
            // callers handle one exception type.
            throw new GeneralSecurityException("not Base64: " + cipherText, e);
        }
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(encrypted), UTF_8);
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        // A new Cipher on every call, because Cipher objects hold state and are not thread-safe
        // while the singleton is shared.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV must come to exactly 16 bytes, or init throws InvalidAlgorithmParameterException.
        cipher.init(mode, new SecretKeySpec(key(), "AES"),
                new IvParameterSpec(IV.getBytes(UTF_8)));
        return cipher;
    }

    /** The UTF-8 bytes of {@link BuildConfig#AES_KEY}, zero-padded or cut to 16 bytes. */
    private static byte[] key() {
        // copyOf pads with zero bytes or truncates. A 10-byte key gets 6 zeros, and a 20-byte key
        // loses its last 4. Length counts UTF-8 bytes, not characters.
        return Arrays.copyOf(BuildConfig.AES_KEY.getBytes(UTF_8), KEY_LENGTH);
    }
}
