/*
 * Returns a new array with the bytes in reverse order and leaves the input as it was.
 */
package com.ellato.util;

public class ArrayTookit {

    /** A reversed copy. */
    public static byte[] invertArray(byte[] array) {
        byte[] result = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[array.length - 1 - i];
        }
        return result;
    }
}
