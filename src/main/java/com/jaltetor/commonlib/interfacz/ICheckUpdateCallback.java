/*
 * The callback first gets onResponse with the parsed answer, then exactly one of onSuccess or
 * onError. A failed request skips onResponse and calls only onError.
 */
package com.jaltetor.commonlib.interfacz;

import com.jaltetor.commonlib.bean.UpgradeResponse;

/** Result of UpgradeManager.onlyCheckUpdate, on the main thread: onSuccess means a newer version is offered. */
public interface ICheckUpdateCallback {
    void onError(int errorCode, String errorMsg);

    void onSuccess(int type);

    void onResponse(UpgradeResponse upgradeResponse);
}
