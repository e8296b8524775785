/*
 * Renders bytes as two-digit upper-case hex; the 0xFF mask keeps negative bytes from
 * sign-extending.
 */
package com.fenterel.base.utils;

public class ByteUtils {
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
