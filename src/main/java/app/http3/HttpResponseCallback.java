/*
 * Turns a raw JSON response into a single callback. It parses the text into MStatisticResult with
 * Gson, then calls onSuccess when the result's data flag is true and onError otherwise.
 */
package app.http3;

import android.text.TextUtils;

import com.galdetix.push.common.entity.MStatisticResult;
import com.google.gson.Gson;

import pushutil.Logger;

public abstract class HttpResponseCallback {

    public static final int ERROR_STATUS_CODE = 207;

    public static final String DEFAULT_MESSAGE = "响应错误，请稍后重试";

    /**
     * 请求成功
     */
    public abstract void onSuccess(MStatisticResult data);

    /**
     * 请求失败
     */
    public abstract void onError(int code, String message);

    public void handleResponse(String result) {
        // An empty or null response returns early, so neither onSuccess nor onError fires.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        Logger.log("ResponseCb " + result);
        MStatisticResult data = null;
        try {
            data = new Gson().fromJson(result, MStatisticResult.class);
            Logger.log("ResponseCb json to bean success: " + data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A parse failure leaves data null and falls through to onError with the fixed code and
        // message. A result that parsed but did not succeed passes the server's own errorCode and
        // errorMessage instead.
        if (data != null) {
            if (isSuccess(data)) {
                onSuccess(data);
            } else {
                onError(data.errorCode, data.errorMessage);
            }
        } else {
            onError(ERROR_STATUS_CODE, DEFAULT_MESSAGE);
        }
    }

    /**
     * 是否成功
     *
     * @param result 请求的结果
     * @return true代表成功，否则失败
     */
    public final boolean isSuccess(MStatisticResult result) {
        if (result == null) {
            return false;
        }
        return result.data;
    }
}
