/*
 * Decrypts text that is URL-encoded and then Base64, using AES in ECB mode with PKCS5 padding and
 * a key made from the string's bytes. It returns the trimmed plaintext. Empty content and any
 * decoding or cipher failure return an empty string.
 */
package com.galdetix.business.library.oneid.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.net.URLDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class OneIdWlbAESUtil {

    public static String decrypt(String content) {
        String encryptKey = "REPLACE_WITH_KEY";
        if(TextUtils.isEmpty(encryptKey)){
            return "";
        }
        if (TextUtils.isEmpty(content)) return "";
        try {
            SecretKeySpec secretKey = new SecretKeySpec(encryptKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // URL decoding runs before Base64 so that escaped characters such as %2B turn back
            // into '+' first.
            byte[] contentBytes = URLDecoder.decode(content, "utf-8").getBytes();
            byte[] result = cipher.doFinal(Base64.decode(contentBytes, Base64.NO_WRAP));
            return new String(result).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
