package com.ellato.util;

/**
 * Hex text of card data: upper case both ways.
 */
public class StringUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static byte[] hexStringToByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(byteToHexString(b));
        }
        return sb.toString();
    }

    public static String byteToHexString(byte b) {
        return new String(new char[] {HEX[(b >> 4) & 0xF], HEX[b & 0xF]});
    }

    /** The low 2 bytes of n, high byte first. */
    public static byte[] get2BytesInv(int n) {
        return new byte[] {(byte) (n >> 8), (byte) n};
    }

    /** The low 3 bytes of n, high byte first. */
    public static byte[] get3BytesInv(int n) {
        return new byte[] {(byte) (n >> 16), (byte) (n >> 8), (byte) n};
    }
}
