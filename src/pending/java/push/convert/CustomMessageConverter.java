/*
 * Copies an SDK CustomMessage into the shared MCustomMessage entity field by field, with object
 * fields shared by reference. The result is created before the null check, so a null input returns
 * a default-valued MCustomMessage rather than null.
 */
package push.convert;

import cn.jpush.android.api.CustomMessage;

import com.galdetix.push.common.entity.MCustomMessage;

public class CustomMessageConverter {

    public static MCustomMessage convert(CustomMessage customMessage) {

        MCustomMessage mCustomMessage = new MCustomMessage();

        if (customMessage != null) {
            mCustomMessage.messageId = customMessage.messageId;
            mCustomMessage.extra = customMessage.extra;
            mCustomMessage.message = customMessage.message;
            mCustomMessage.contentType = customMessage.contentType;
            mCustomMessage.title = customMessage.title;
            mCustomMessage.senderId = customMessage.senderId;
            mCustomMessage.appId = customMessage.appId;
        }

        return mCustomMessage;
    }

}
