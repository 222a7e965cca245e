// Stand-in for ShareSDK's WechatMoments platform (MobTech): only its name, under which ShareSDK keeps the platform.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {}
}
