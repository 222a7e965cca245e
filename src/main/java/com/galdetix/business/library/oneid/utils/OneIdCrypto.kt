/*
 * Encrypts and decrypts strings with AES in ECB mode and PKCS5 padding, using a key built from the
 * bytes of a constant, and carries ciphertext as Base64 text. encrypt and decrypt share the key
 * and transformation, so decrypt reverses encrypt. OneIdSettings uses the pair to store values
 * such as the MAC address. Both return an empty string on empty input or a caught failure, so
 * callers cannot tell a failure from empty content.
 */
package com.galdetix.business.library.oneid.utils

import android.text.TextUtils
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 加密类
 */
internal object OneIdCrypto {

    private const val CRYPTO_NAME_AES = "AES"

    private const val sSecretKey = "YOUR_16_BYTE_KEY"

    @JvmStatic
    fun encrypt(content: String?): String {
        var encryptedBytes: ByteArray? = null
        if (!TextUtils.isEmpty(sSecretKey) && !TextUtils.isEmpty(content)) {
            try {
                // AES takes its key size from the byte count, which must be 16, 24 or 32; any
                // other length makes init throw, and the catch turns that into an empty result.
                val secretKey = SecretKeySpec(sSecretKey.toByteArray(), CRYPTO_NAME_AES)
                val cipher = Cipher.getInstance("$CRYPTO_NAME_AES/ECB/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, secretKey)
                encryptedBytes = cipher.doFinal(content!!.toByteArray())
            } catch (t: Exception) {
                OneIdLogUtils.logErrorTagged("OneIdLog", t.stackTraceToString())
            }
        }
        // NO_WRAP keeps the Base64 output on one line with no newline; for example, 16 ciphertext
        // bytes become a single 24-character string.
        return if (encryptedBytes != null) Base64.encodeToString(encryptedBytes, Base64.NO_WRAP) else ""
    }

    @JvmStatic
    fun decrypt(decryptContent: String?): String {
        val decryptBytes: ByteArray?
        var cryptoMode = CryptoMode.ECB
        var paddingMode = PaddingMode.PKCS5Padding
        decryptBytes = if (!TextUtils.isEmpty(sSecretKey) && !TextUtils.isEmpty(decryptContent)) {
            // Decoding runs before the try, so an exception from Base64.decode is not caught here
            // and reaches the caller.
            val bytesToDecrypt = Base64.decode(decryptContent!!, Base64.DEFAULT)
            try {
                val secretKeySpec = SecretKeySpec(sSecretKey.toByteArray(), CRYPTO_NAME_AES)
                // Builds the same "AES/ECB/PKCS5Padding" transformation as encrypt from the two
                // local mode values.
                val cipher = Cipher.getInstance("$CRYPTO_NAME_AES/${cryptoMode.name}/${paddingMode.name}")
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
                cipher.doFinal(bytesToDecrypt)
            } catch (t: Exception) {
                OneIdLogUtils.logErrorTagged("OneIdLog", t.stackTraceToString())
                null
            }
        } else {
            null
        }
        return decryptBytes?.let {
            String(it)
        } ?: ""
    }
}
