package push.ad;

import android.content.Context;

import cn.jpush.android.api.InAppSlotParams;
import cn.jpush.android.api.JPushInterface;

/**
 * Static pass-throughs to JPushInterface. sequence is forwarded unchanged as the request
 * identifier.
 */
public class JPushInAppHelper {

    /**
     * 是否支持VAS消息
     *
     * @param context  应用上下文对象
     * @param sequence 请求标识
     */
    public static void checkVasSupport(Context context, int sequence) {
        JPushInterface.checkSupportVasMessage(context, sequence);
    }


    /**
     * Pair with resumeFragment, using the same fragmentName.
     */
    public static void pauseFragment(Context ctx,String fragmentName) {
        JPushInterface.onFragmentPause(ctx, fragmentName);
    }
    public static void resumeFragment(Context ctx,String fragmentName) {
        JPushInterface.onFragmentResume(ctx, fragmentName);
    }

    /**
     * 请求应用内消息
     *
     * @param context  应用上下文对象
     * @param sequence 请求标识
     */
    public static void pullInAppMessage(Context context, int sequence) {
        JPushInterface.pullInAppMessage(context, sequence);
    }


    /**
     * 通过广告位ID请求应用内消息
     *
     * @param context  应用上下文对象
     * @param sequence 请求标识
     * @param slotCode 指定的广告位Id
     */
    public static void pullInAppMessageBySlot(Context context, int sequence, String slotCode) {
        JPushInterface.pullInAppMessage(context, sequence, slotCode);
    }

    /**
     * 通过指定ID请求应用内消息
     *
     * @param context  应用上下文对象
     * @param sequence 请求标识
     * @param adId     指定的广告ID
     */
    public static void pullInAppMessageByIds(Context context, int sequence, int adId) {
        {
            // Uses the overload taking an int ad ID. pullInAppMessageBySlot uses the String slot
            // overload.
            JPushInterface.pullInAppMessage(context, sequence, adId);
        }
    }

    /**
     * 通过广告位和行为事件参数请求应用内消息
     *
     * @param context  应用上下文对象
     * @param sequence 请求标识
     * @param slotCode 指定的广告位ID
     * @param event    触发的行为事件
     */
    public static void pullInAppMessageWithParams(Context context, int sequence, String slotCode, String event) {
        {
            // The sequence, slot and event go into one InAppSlotParams built on each call.
            JPushInterface.pullInAppMessageWithParams(context, InAppSlotParams.builder().setSequence(sequence).setAdSlot(slotCode).setAdEvent(event).build());
        }
    }


    /**
     * 触发指定广告事件
     *
     * @param context  应用上下文对象
     * @param sequence 请求标识
     * @param event    触发的行为事件
     */
    public static void triggerInAppMsgByEvent(Context context, int sequence, String event) {
        JPushInterface.triggerInAppMsgByEvent(context, sequence, event);
    }

}
