/*
 * Gets the User on success, or an int error code and a message.
 */
package com.zendevan.callback;

import com.zendevan.library1.model.User;

public interface UserInfoRequestCallBack {
    void onSuccess(User user);

    void onFail(int errCode, String msg);
}
