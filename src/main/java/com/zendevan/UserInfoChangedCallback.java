/*
 * One call per changed field; email, phone and nickname carry the new value, password and avatar
 * none.
 */
package com.zendevan;

/** Told when the account's password, email, phone, nickname or avatar changes. */
public interface UserInfoChangedCallback {
    void onPasswordChanged();

    void onEmailChanged(String email);

    void onPhoneChanged(String phone);

    void onNicknameChanged(String nickname);

    void onAvatarChanged();
}
