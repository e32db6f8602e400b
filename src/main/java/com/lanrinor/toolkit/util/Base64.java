package com.lanrinor.toolkit.util;

import java.nio.charset.Charset;

/**
 * Standard Base64, with padding, as the Basic Authorization header needs it.
 */
public final class Base64 {
    private Base64() {

    }

    /**
     * Encodes the UTF-8 bytes of the text.
     */
    public static String encode(final String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(Charset.forName("UTF-8")));
    }
}
