/*
 * Tells the caller which button ended the update dialog. onDialogClick calls exactly one of these,
 * before the dismiss and finish states.
 */
package com.jaltetor.commonlib.interfacz;

import com.jaltetor.commonlib.bean.UpgradeResponse;

/** The buttons of the update dialog. */
public interface IUpgradeDialogClickCallback {
    void clickIgnoreThisVersion(UpgradeResponse response);

    void clickConfirmUpdate(UpgradeResponse response);

    void clickDialogClose();
}
