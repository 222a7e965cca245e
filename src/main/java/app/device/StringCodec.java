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
            try (GZIPOutputStream stream = new GZIPOutputStream(byteArrayOutputStream)) {
                byte[] plainTextInput = theString.getBytes(TextCharsets.STRING_CHARSET);
                stream.write(plainTextInput);
            }

            compressedByteArray = byteArrayOutputStream.toByteArray();
        }
        String result = "";
        if (compressedByteArray.length == 0) {
            return result;
        } else {
            // 2 = Base64.NO_WRAP
            String encodeToString = Base64.encodeToString(compressedByteArray, 2);
            return encodeToString;
        }
    }

    @NotNull
    public static String decompressFromBase64(@Nullable String theString) throws IOException {
        byte[] decompressedByteArray;
        if (TextUtils.isEmpty(theString)) {
            decompressedByteArray = new byte[0];
        } else {
            byte[] decode = Base64.decode(theString, 0);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try (GZIPInputStream stream = new GZIPInputStream(byteArrayInputStream)) {
                byte[] buffer = new byte[1024];
                while (true) {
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
        String result = "";
        if (decompressedByteArray.length == 0) {
            return result;
        } else {
            return new String(decompressedByteArray, TextCharsets.STRING_CHARSET);
        }
    }

    @NotNull
    public static String encryptAes(@NotNull String key, @Nullable String plainText) {
        CryptoMode cryptoMode = CryptoMode.ECB;
        PaddingMode paddingMode = PaddingMode.PKCS5Padding;

        byte[] encrypted = null;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(plainText)) {
            try {
                int keyLength = key.length();
                // only AES-128/192/256 key lengths are accepted
                if (keyLength == 16 || keyLength == 24 || keyLength == 32) {
                    Charset charset = TextCharsets.STRING_CHARSET;
                    byte[] keyData = key.getBytes(charset);
                    SecretKeySpec secretKey = new SecretKeySpec(keyData, "AES");
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    // 1 = Cipher.ENCRYPT_MODE
                    cipher.init(1, secretKey);
                    byte[] data = plainText.getBytes(charset);
                    encrypted = cipher.doFinal(data);
                }
            } catch (Exception e) {
                UbaLogger.logError("", ExceptionUtils.stackTraceString(e));
            }
        }
        String result = "";
        if (encrypted != null) {
            String encoded = Base64.encodeToString(encrypted, 2);
            return encoded;
        }
        return result;
    }

    public static String decryptAes(String key, String cipherText) {
        CryptoMode cryptoMode = CryptoMode.ECB;
        PaddingMode paddingMode = PaddingMode.PKCS5Padding;
        byte[] decrypted = null;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(cipherText)) {
            byte[] encData = Base64.decode(cipherText, 0);
            try {
                int keyLength = key.length();
                // only AES-128/192/256 key lengths are accepted
                if (keyLength == 16 || keyLength == 24 || keyLength == 32) {
                    Charset charset = TextCharsets.STRING_CHARSET;
                    byte[] keyData = key.getBytes(charset);
                    SecretKeySpec secretKey = new SecretKeySpec(keyData, "AES");
                    String mode = cryptoMode.name();
                    String padding = paddingMode.name();
                    Cipher cipher = Cipher.getInstance("AES/" + mode + "/" + padding);
                    // 2 = Cipher.DECRYPT_MODE
                    cipher.init(2, secretKey);
                    decrypted = cipher.doFinal(encData);
                }
            } catch (Exception e) {
                UbaLogger.logError("", ExceptionUtils.stackTraceString(e));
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
