package com.galdetix.permissionsdk.callback;

import model.PermissionItem;

/**
 * 权限申请结果回调
 */
public interface IPermissionCallback {
    /**
     * 权限申请结果
     *
     * @param grantedList 已授权列表
     * @param deniedList  未授权列表
     */
    void onRequestPermissionResult(PermissionItem[] grantedList, PermissionItem[] deniedList, boolean toastTip);
}
