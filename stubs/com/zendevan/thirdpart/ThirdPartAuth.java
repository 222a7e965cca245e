// Stand-in for the QQ and WeChat sign-in SDKs: hands on only an auth code that a test or try set, else fails.
package com.zendevan.thirdpart;

import android.app.Activity;
import android.content.Intent;

import com.zendevan.library1.thirdpart.IThirdPartAuthCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginInterface;

import java.util.HashMap;
import java.util.Map;

public final class ThirdPartAuth implements ThirdPartLoginInterface {
    private static final Map<String, String> codes = new HashMap<>();

    private ThirdPartAuth() {
    }

    public static void setAuthCode(String openType, String code) {
        codes.put(openType, code);
    }

    public static void reset() {
        codes.clear();
    }

    public static ThirdPartLoginInterface authorize(Activity activity, String openType, IThirdPartAuthCallback callback) {
        callback.onStart();
        String code = codes.get(openType);
        if (code == null) callback.onFailed(-1, false);
        else callback.onAuthSuccess(openType, code);
        return new ThirdPartAuth();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void removeCallBack() {
    }
}
