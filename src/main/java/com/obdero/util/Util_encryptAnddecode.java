package com.obdero.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests used to check signed replies.
 */
public class Util_encryptAnddecode {

    /**
     * The MD5 of the UTF-8 text as lower-case hex: 32 characters for length "32", the middle 16
     * (characters 8 to 23) for "16".
     */
    public static String getmd5Str(String text, String length) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return "16".equals(length) ? hex.substring(8, 24) : hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
