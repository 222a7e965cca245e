package com.galdetix.business.library.oneid.utils

/** 权限检测 */
internal object OneIdPermissionUtils {
      }
