// Stand-in for ShareSDK's Douyin platform (MobTech): only its name, under which ShareSDK keeps the platform.
package cn.sharesdk.douyin;

public final class Douyin {
    public static final String NAME = "Douyin";

    private Douyin() {}
}
