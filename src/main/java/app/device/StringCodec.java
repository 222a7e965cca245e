/*
 * Converts strings to and from two Base64 forms, GZIP-compressed and AES-encrypted, using
 * TextCharsets.STRING_CHARSET for text bytes. Each compress or encrypt method is undone by its
 * partner given the same key. Null or empty input yields an empty string everywhere. The AES
 * methods also return an empty string on a bad key length or cipher failure, logging through
 * UbaLogger.logError, while the GZIP methods propagate IOException.
 */
package app.device;

import android.text.TextUtils;
import android.util.Base64;

import com.galdetix.business.library.oneid.utils.CryptoMode;
import com.galdetix.business.library.oneid.utils.PaddingMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import text.TextCharsets;

import util.ExceptionUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringCodec {

    @NotNull
    public static String compressToBase64(@Nullable String theString) throws IOException {
        byte[] compressedByteArray;
        if (TextUtils.isEmpty(theString)) {
            compressedByteArray = new byte[0];
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Closing the GZIP stream here writes its trailer, so the buffer must be read only
            // after this block; reading inside would give a truncated stream.
            try (GZIPOutputStream stream = new GZIPOutputStream(byteArrayOutputStream)) {
                byte[] plainTextInput = theString.getBytes(TextCharsets.STRING_CHARSET);
                stream.write(plainTextInput);
            }

            compressedByteArray = byteArrayOutputStream.toByteArray();
        }
        // Only the empty-input path gives zero bytes, since GZIP output always carries a header.
        if (compressedByteArray.length == 0) {
            return "";
        } else {
            return Base64.encodeToString(compressedByteArray, Base64.NO_WRAP);
        }
    }

    @NotNull
    public static String decompressFromBase64(@Nullable String theString) throws IOException {
        byte[] decompressedByteArray;
        if (TextUtils.isEmpty(theString)) {
            decompressedByteArray = new byte[0];
        } else {
            // DEFAULT accepts line breaks, so both wrapped and NO_WRAP input decode; malformed
            // Base64 throws IllegalArgumentException, not IOException.
            byte[] decode = Base64.decode(theString, Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try (GZIPInputStream stream = new GZIPInputStream(byteArrayInputStream)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    // read returns -1 at end of stream; non-GZIP data makes the stream throw an
                    // IOException to the caller.
                    int len = stream.read(buffer);
                    //EOF
                    if (len <= 0) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, len);
                }
            }

            decompressedByteArray = byteArrayOutputStream.toByteArray();
        }
        if (decompressedByteArray.length == 0) {
            return "";
        } else {
            return new String(decompressedByteArray, TextCharsets.STRING_CHARSET);
        }
    }

    @NotNull
    public static String encryptAes(@NotNull String key, @Nullable String plainText) {
        byte[] encrypted = null;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(plainText)) {
            try {
                // Length counts chars, not bytes: if the charset encodes a character in several
                // bytes, a 16-char key becomes 17 or more key bytes, init throws, and an empty
                // string is returned.
                int keyLength = key.length();
                // only AES-128/192/256 key lengths are accepted
                if (keyLength == 16 || keyLength == 24 || keyLength == 32) {
                    Charset charset = TextCharsets.STRING_CHARSET;
                    byte[] keyData = key.getBytes(charset);
                    SecretKeySpec secretKey = new SecretKeySpec(keyData, "AES");
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                    byte[] data = plainText.getBytes(charset);
                    // PKCS5 padding fills to whole 16-byte blocks: 5 input bytes give 16, 16 give
                    // 32.
                    encrypted = cipher.doFinal(data);
                }
            } catch (Exception e) {
                UbaLogger.logError("", ExceptionUtils.stackTraceToString(e));
            }
        }
        if (encrypted != null) {
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }
        return "";
    }

    public static String decryptAes(String key, String cipherText) {
        CryptoMode cryptoMode = CryptoMode.ECB;
        PaddingMode paddingMode = PaddingMode.PKCS5Padding;
        byte[] decrypted = null;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(cipherText)) {
            // This decode sits outside the try, so malformed Base64 throws to the caller instead
            // of being logged.
            byte[] encData = Base64.decode(cipherText, Base64.DEFAULT);
            try {
                int keyLength = key.length();
                // only AES-128/192/256 key lengths are accepted
                if (keyLength == 16 || keyLength == 24 || keyLength == 32) {
                    Charset charset = TextCharsets.STRING_CHARSET;
                    byte[] keyData = key.getBytes(charset);
                    SecretKeySpec secretKey = new SecretKeySpec(keyData, "AES");
                    String mode = cryptoMode.name();
                    String padding = paddingMode.name();
                    // Enum names give AES/ECB/PKCS5Padding, the same transformation encryptAes
                    // uses.
                    Cipher cipher = Cipher.getInstance("AES/" + mode + "/" + padding);
                    cipher.init(Cipher.DECRYPT_MODE, secretKey);
                    // A wrong key or altered data usually fails the padding check; the exception
                    // is logged and an empty string results.
                    decrypted = cipher.doFinal(encData);
                }
            } catch (Exception e) {
                UbaLogger.logError("", ExceptionUtils.stackTraceToString(e));
            }
        }
        String result = "";
        if (decrypted != null) {
            Charset charset = TextCharsets.STRING_CHARSET;
            result = new String(decrypted, charset);
        }
        return result;
    }
}
