package com.pelvivia.util.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5 with Base64 (no wrap); "" when the key or text is empty or the key has no AES length.
 */
public final class WlbAESUtil {

    public static String encodeStr(String key, String text) {
        byte[] out = run(Cipher.ENCRYPT_MODE, key, text == null ? null : text.getBytes(StandardCharsets.UTF_8));
        return out == null ? "" : Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decodeStr(String key, String text) {
        byte[] out = run(Cipher.DECRYPT_MODE, key, TextUtils.isEmpty(text) ? null : Base64.decode(text, Base64.NO_WRAP));
        return out == null ? "" : new String(out, StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, String key, byte[] input) {
        if (TextUtils.isEmpty(key) || input == null || input.length == 0) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            return null;
        }
    }
}
