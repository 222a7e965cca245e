/*
 * One factory method per push channel. Only the JPush method builds a client; the GeTui and Huawei
 * methods return null.
 */
package pushcore;

import com.galdetix.push.common.interfaces.IPushApi;
import com.galdetix.push.thirdjguang.JPushClient;

/** Creates each channel's client; a channel whose module is not in this build gives null, which PushClientProxy skips. */
public final class PushClientFactory {
    private PushClientFactory() {
    }

    public static IPushApi createJPushClient() {
        return new JPushClient();
    }

    public static IPushApi createGeTuiClient() {
        return null;
    }

    public static IPushApi createHuaweiClient() {
        return null;
    }
}
