package com.galdetix.business.library.oneid.net

/**
 *
 *  OAID 证书请求的返回数据
 *
 */
data class OAIDCertificateResponse(
    var code: Int = 0,
    var msg: String? = null,
    var data: String? = null
)
