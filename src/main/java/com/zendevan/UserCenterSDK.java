/*
 * Holds one process-wide instance that keeps the application context, a list of user-info
 * listeners and the entry calls of the user center. Requests go to SignInServer with a Reply whose
 * result is passed on to the caller's callback. The stored context is null until init runs.
 */
package com.zendevan;

import android.app.Activity;
import android.content.Context;

import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.library1.model.ThirdNickName;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.manager.ActivityStackManager;
import com.zendevan.module.administration.AccountType;
import com.zendevan.module.administration.ThirdNickNameCallback;
import com.zendevan.server.SignInServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the user-center SDK: holds the application context, asks the sign-in server for the
 * user's data and keeps the callbacks that pages register for user-info changes.
 */
public final class UserCenterSDK {
    private static final UserCenterSDK INSTANCE = new UserCenterSDK();

    /**
     * Only the application context is kept, so no activity is held past its lifetime.
     */
    private Context context;
    /**
     * Copy-on-write, so callers may add or remove while another thread walks the list; each walk
     * sees the list as it was when the walk began.
     */
    private final List<UserInfoChangedCallback> innerCallbacks = new CopyOnWriteArrayList<>();

    private UserCenterSDK() {
    }

    public static UserCenterSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Ends the login flow: closes every login page that is still open. */
    public void finishLoginActivity() {
        ActivityStackManager.getInstance().finishAll();
    }

    public void addInnerUserInfoChangedCallback(UserInfoChangedCallback callback) {
        // Null is ignored, and a callback already present is not added twice.
        if (callback != null && !innerCallbacks.contains(callback)) innerCallbacks.add(callback);
    }

    public void removeInnerUserInfoChangedCallback(UserInfoChangedCallback callback) {
        innerCallbacks.remove(callback);
    }

    public void requestUserInfoV4(UserInfoRequestCallBack callBack) {
        SignInServer.<User>request(SignInServer.USER_INFO, new SignInServer.Reply<User>() {
            @Override
            public void onSuccess(User user) {
                callBack.onSuccess(user);
            }

            @Override
            public void onError(BaseNetException e) {
                // The long error code is narrowed by a cast, so codes beyond the int range wrap.
                callBack.onFail((int) e.getCode(), e.getMessage());
            }
        });
    }

    /** Answers null when the nicknames cannot be had. */
    public void getThirdNickName(ThirdNickNameCallback callback) {
        SignInServer.<ThirdNickName>request(SignInServer.THIRD_NICKNAME, new SignInServer.Reply<ThirdNickName>() {
            @Override
            public void onSuccess(ThirdNickName nickName) {
                callback.onResult(nickName);
            }

            @Override
            public void onError(BaseNetException e) {
                // Every failure, whatever its code, reaches the caller as a null result.
                callback.onResult(null);
            }
        });
    }

    public void toBindPhoneActivity(Activity activity) {
        AccountType.PHONE.toBindPage(activity);
    }
}
