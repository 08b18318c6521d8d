// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.util;

import java.security.MessageDigest;

public final class UtilMD5 {

    private UtilMD5() {
    }

    /**
     * MD5 applied count times, each round over the previous round's 32-char lowercase hex text
     * (encoded with charset).
     */
    public static String MD5EncodeCount(String text, String charset, int count) {
        try {
            for (int i = 0; i < count; i++) {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                text = hex.toString();
            }
            return text;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
