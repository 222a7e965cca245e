/*
 * Provides HTTP helpers: a form-style query string builder, a connectivity check against the
 * application Context, and an asynchronous JSON POST. postAsync first checks the network and its
 * arguments. It then runs the blocking request in a TaskExecutor task and hands the response text
 * to HttpResponseCallback.handleResponse, which parses it and picks onSuccess or onError.
 */
package app.http3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import pushutil.Logger;
import pushutil.TaskExecutor;

import pushcore.AppContextHolder;

public class HttpManager {

    public static final String TAG = "HttpManager";

    /**
     * 构建post请求参数
     *
     * @param paramsMap post 请求参数
     * @return 返回postString
     */
    public static String buildQueryString(Map<String, String> paramsMap) {

        // A null map and an empty map both yield an empty string.
        if (paramsMap == null) {
            return "";
        }

        String str = "";
        try {
            if (paramsMap.size() > 0) {
                boolean isFirst = true;
                // Pairs follow the map's iteration order, and only values are URL-encoded while
                // keys go in as is; for example {a="x y", b="1"} in that order gives a=x+y&b=1.
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    String value = entry.getValue();

                    if (!isFirst) {
                        str += "&";
                    }

                    // 第一次循环不需要&拼接
                    isFirst = false;
                    str += entry.getKey() + "=" + URLEncoder.encode(value, "utf-8");
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, and the pairs already appended are still returned.
            e.printStackTrace();
        }


        Logger.log(TAG + " getParamsString: " + str);
        return str;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected() {
        // Without an application Context there is no way to reach ConnectivityManager, so this
        // reports disconnected.
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null) {
                    return ni.isConnected();
                }
            }
        } catch (Exception e) {

        }
        // Reached when the service or active network is missing or a lookup threw; each of these
        // cases counts as not connected.
        return false;
    }

    /**
     * 以POST异步方式发起Http请求
     *
     * @param url      post的Url地址
     * @param body     提交参数
     * @param callback 回调函数
     */
    public static void postAsync(final String url, final String body, final HttpResponseCallback callback) {
        // When any check fails the method returns silently, and the caller gets neither onSuccess
        // nor onError.
        if (!isNetworkConnected() || TextUtils.isEmpty(url) || TextUtils.isEmpty(body) || callback == null) {
            Logger.log(TAG + " startHttpForPost is return");
            return;
        }
        // The network work and both callback paths run inside this task, on whatever thread
        // TaskExecutor supplies, not on the caller's thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(body)) {
                    Logger.log(TAG + " startHttpForPost is return, because param is null");
                    return;
                }

                BufferedReader reader = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) (new URL(url)).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("connection", "keep-alive");
                    conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.connect();

                    // The body is written and the stream closed before reading; getInputStream
                    // then waits for the server's reply.
                    OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
                    out.write(body);
                    out.flush();
                    out.close();

                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line = "";
                    String result = "";

                    // readLine drops line terminators, so a multi-line response is joined without
                    // newlines before parsing.
                    while ((line = reader.readLine()) != null) {
                        result += new String(line.getBytes(), "utf-8");
                    }
                    Logger.log(TAG + " response is " + result);
                    // 回调给结果
                    callback.handleResponse(result);
                } catch (Exception e) {
                    // Any failure, an error status included, reaches the callback as onError.
                    e.printStackTrace();
                    Logger.log(TAG + " startHttpForPost is error");
                    callback.onError(HttpResponseCallback.ERROR_STATUS_CODE, HttpResponseCallback.DEFAULT_MESSAGE);
                } finally {
                    // The reader is closed and the connection released on success and failure
                    // alike; a close failure is only printed.
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
