// Stand-in for ShareSDK's QZone platform (MobTech): only its name, under which ShareSDK keeps the platform.
package cn.sharesdk.tencent.qzone;

public final class QZone {
    public static final String NAME = "QZone";

    private QZone() {}
}
