/*
 * Delegates straight to StringCodec.encryptAes; key and text go in unchanged and its result is
 * returned as is.
 */
package com.pelvivia.util.encrypt;

import app.device.StringCodec;

/**
 * AES/ECB/PKCS5 with Base64 (no wrap); "" when the key or text is empty or the key has no AES length.
 */
public final class WlbAESUtil {

    public static String encodeStr(String key, String text) {
        return StringCodec.encryptAes(key, text);
    }
}
