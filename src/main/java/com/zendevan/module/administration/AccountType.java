/*
 * Maps each account kind to its login type, a display-name string resource and, for QQ and WeChat,
 * the open type used by third-party sign-in. Phone, email and password rows open an SDK bind page
 * found by intent action. The two social kinds go through ThirdPartAuth instead, which reports
 * through the callback it is given.
 */
package com.zendevan.module.administration;

import android.app.Activity;
import android.content.Intent;

import com.zendevan.R;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.thirdpart.IThirdPartAuthCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginInterface;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.thirdpart.ThirdPartAuth;
import com.zendevan.util.ResUtils;

/** The kinds of account on the admin page; QQ and WeChat are bound through their own sign-in. */
public enum AccountType {
    PHONE(UcLoginType.PHONE, R.string.uc_account_phone, null),
    EMAIL(UcLoginType.EMAIL, R.string.uc_account_email, null),
    QQ(UcLoginType.QQ, R.string.uc_account_qq, "qq"),
    WX(UcLoginType.WX, R.string.uc_account_wx, "weixin"),
    PASSWORD(UcLoginType.PASSWORD, R.string.uc_account_password, null);

    /** Action of the SDK page that binds this kind of account, e.g. com.zendevan.action.BIND_PHONE. */
    public static final String ACTION_BIND_PREFIX = "com.zendevan.action.BIND_";

    private final UcLoginType loginType;
    private final int nameRes;
    /**
     * Null for PHONE, EMAIL and PASSWORD; startAuth passes it on unchanged.
     */
    private final String openType;

    AccountType(UcLoginType loginType, int nameRes, String openType) {
        this.loginType = loginType;
        this.nameRes = nameRes;
        this.openType = openType;
    }

    public UcLoginType getLoginType() {
        return loginType;
    }

    public String getName() {
        // Read on each call from the SDK's context through ResUtils, not cached in the constant.
        return ResUtils.getString(nameRes);
    }

    public String getOpenType() {
        return openType;
    }

    public void toBindPage(Activity activity) {
        // The action is the prefix plus the constant's name, so PASSWORD gives
        // com.zendevan.action.BIND_PASSWORD. Renaming a constant changes the action it opens.
        ContextUtils.startPage(activity, new Intent(ACTION_BIND_PREFIX + name()), -1);
    }

    public ThirdPartLoginInterface startAuth(Activity activity, IThirdPartAuthCallback callback) {
        // Returns the handle that ThirdPartAuth gives back for this sign-in; the sign-in result
        // arrives through callback.
        return ThirdPartAuth.authorize(activity, openType, callback);
    }
}
