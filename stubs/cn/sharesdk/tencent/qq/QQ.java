// Stand-in for ShareSDK's QQ platform (MobTech): only its name, under which ShareSDK keeps the platform.
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {}
}
