/*
 * Returns the Base64 encoding of a string's bytes in the platform default charset.
 */
package com.beltevik.util;

import org.apache.commons.codec.binary.Base64;

public class StringBytes {
    public static byte[] encode(String str) {
        return Base64.encodeBase64(str.getBytes());
    }
}
