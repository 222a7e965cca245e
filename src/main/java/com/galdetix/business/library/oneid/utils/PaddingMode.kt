/*
 * Names three block cipher padding modes as enum constants.
 */
package com.galdetix.business.library.oneid.utils

enum class PaddingMode {
    NoPadding,
    PKCS5Padding,
    PKCS7Padding
}
