package com.beltevik.util;

import shared.codec.binary.BytesEncoder;

public class StringBytes {
    public static byte[] encode(String str) {
        // Converts with the platform default charset before encoding. A null input throws.
        return BytesEncoder.encode(str.getBytes());
    }
}
