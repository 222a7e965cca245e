/*
 * Holds one optional account per platform. isValid needs only an account object, while qqBind and
 * wxBind also need a non-empty nickname.
 */
package com.zendevan.library1.model;

import android.text.TextUtils;

/** Nicknames of the QQ and WeChat accounts bound to the user; an unbound one has none. */
public class ThirdNickName {
    public Account qq;
    public Account weixin;

    public static class Account {
        public String nickname;

        public Account(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * An Account("") for qq makes this true while qqBind stays false.
     */
    public boolean isValid() {
        return qq != null || weixin != null;
    }

    public boolean qqBind() {
        return qq != null && !TextUtils.isEmpty(qq.nickname);
    }

    public boolean wxBind() {
        return weixin != null && !TextUtils.isEmpty(weixin.nickname);
    }

    @Override
    public String toString() {
        return "qq=" + (qq == null ? null : qq.nickname) + ", weixin=" + (weixin == null ? null : weixin.nickname);
    }
}
