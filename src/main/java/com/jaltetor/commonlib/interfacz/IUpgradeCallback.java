/*
 * Follows one checkUpdate run, with onStartUpgrade first and onFinishUpgrade last. In between come
 * the response, any error, and the dialog show and dismiss events, depending on which path the run
 * takes.
 */
package com.jaltetor.commonlib.interfacz;

import com.jaltetor.commonlib.bean.UpgradeResponse;

/** States of an UpgradeManager.checkUpdate run, on the main thread. */
public interface IUpgradeCallback {
    void onWifiDialogDismiss(boolean isCancel);

    void onStartUpgrade();

    void onFinishUpgrade();

    void onUpdateDialogDismiss(boolean isUserDismiss, boolean userClickIgnoreVersion, boolean hasConfirmDialog);

    void onUpdateDialogShow();

    void onStaticDownload(boolean isDownloaded);

    void onErrorUpgrade(int errorCode, String msg);

    void onResponseUpgrade(UpgradeResponse upgradeResponse);
}
