/*
 * Closes the body source of a finished response unless its type is e_2.OK_HTTP_RESPONSE, then
 * clears the thread's traffic-stats tag when MinSdkChecker.isSupportNotificationChannel() is true.
 */
package app.image;

import android.net.TrafficStats;

import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.r.e_2;

import app.util.NetworkLogger;
import app.util.HttpResponse2;

import app.http.Response;

/**
 * HTTP response-body closing helper.
 */
public final class ResponseCloser {

    /**
     * Closes a streaming response body unless it came from OkHttp.
     */
    public static void closeResponseBody(Response data, HttpResponse2 httpResponse) {
        // A null response, body or source skips both the close and the tag clear, since both sit
        // inside this check.
        if (httpResponse.getResponseType() != e_2.OK_HTTP_RESPONSE && data != null && data.body() != null && data.body().source() != null) {
            try {
                data.body().source().close();
            } catch (Exception e) {
                NetworkLogger.debug("Unable to close source data");
            } finally {
                if (MinSdkChecker.isSupportNotificationChannel()) {
                    TrafficStats.clearThreadStatsTag();
                }

            }
        }
    }


}
