/*
 * Copies the cmd, errorCode, msg and extra fields of an SDK CmdMessage into an MCmdMessage. A null
 * input yields a new MCmdMessage with default values, never null.
 */
package push.convert;

import cn.jpush.android.api.CmdMessage;

import com.galdetix.push.common.entity.MCmdMessage;

/**
 * 将业务通道的CmdMessage转换成统一格式
 */
public class CmdMessageConverter {

    public static MCmdMessage convert(CmdMessage cmdMessage) {

        MCmdMessage mCmdMessage = new MCmdMessage();

        if (cmdMessage != null) {
            mCmdMessage.cmd = cmdMessage.cmd;
            mCmdMessage.errorCode = cmdMessage.errorCode;
            mCmdMessage.msg = cmdMessage.msg;
            mCmdMessage.extra = cmdMessage.extra;
        }

        return mCmdMessage;
    }

}
