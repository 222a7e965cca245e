/*
 * Maps an SDK JPushMessage to an MPushMessage through getters and setters, covering alias, tags,
 * tag-check state, error code, sequence and mobile number.
 */
package push.convert;

import cn.jpush.android.api.JPushMessage;

import com.galdetix.push.common.entity.MPushMessage;

/**
 * 将业务通道的JPushMessage转换成统一格式
 */
public class JPushMessageConverter {

    public static MPushMessage convert(JPushMessage jMessage) {

        MPushMessage mMessage = new MPushMessage();

        // Returns early with a default-valued MPushMessage, so this method never hands back null.
        if (jMessage == null) {
            return mMessage;
        }

        mMessage.setAlias(jMessage.getAlias());
        mMessage.setTags(jMessage.getTags());
        mMessage.setCheckTag(jMessage.getCheckTag());
        mMessage.setErrorCode(jMessage.getErrorCode());
        mMessage.setTagCheckStateResult(jMessage.getTagCheckStateResult());
        mMessage.setTagCheckOperator(jMessage.isTagCheckOperator());
        mMessage.setSequence(jMessage.getSequence());
        mMessage.setMobileNumber(jMessage.getMobileNumber());

        return mMessage;
    }

}
