// Stand-in for ShareSDK's Wechat platform (MobTech): only its name, under which ShareSDK keeps the platform.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {}
}
