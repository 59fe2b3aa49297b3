// Stand-in for the hex encoder internal to firebase-auth (not served), used by the tree's copy of
// its ByteString. Only encode is provided.
package com.google.android.gms.internal.firebase_auth_api;

public final class Hex {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * The bytes as lowercase hexadecimal, two digits a byte.
     */
    public static String encode(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(DIGITS[(b >> 4) & 0xf]).append(DIGITS[b & 0xf]);
        }
        return text.toString();
    }
}
