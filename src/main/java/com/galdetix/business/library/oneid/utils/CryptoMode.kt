/*
 * Names cipher modes; OneIdCrypto uses a value's name as the mode part of its AES transformation.
 */
package com.galdetix.business.library.oneid.utils

/** 加密模式 */
internal enum class CryptoMode {
    ECB,
    CBC,
    OFB,
    CFB,
    CTR,
    GCM,
    CCM
}
