/*
 * Drives the ShareSdk native module through ShareSDK platform objects the tests can inspect: each
 * platform records its last share parameters, its listener and its authorize and remove-account
 * counts, and the test plays the platform's answer through that listener. Results arrive as
 * resolved maps whose code tells the outcome; the tests show 200 for complete, -1 for cancel, -2
 * for error and -3 for a missing client app.
 */
package com.brinetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import reactpackages.AppReactPackage;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareSdkModuleTest {
    private ShareSdkModule module;
    private Activity activity;

    @Before
    public void setUp() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // The module is picked by its name from the app's package, so the one the app registers is
        // tested.
        for (NativeModule m : new AppReactPackage().createNativeModules(context)) {
            if (m.getName().equals("ShareSdk")) {
                module = (ShareSdkModule) m;
            }
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming with a real activity gives the module a current activity to work with.
        context.onHostResume(activity);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Keys and values alternate; an odd count would read past the end of the array.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A share request as JavaScript sends it: every field present, unset ones null. */
    private static ReadableMap request(Object... pairs) {
        // Later pairs overwrite these nulls; miniProgramType is not listed, so it is absent unless
        // given.
        Map<String, Object> map = map("type", null, "title", null, "text", null, "url", null, "imagePath", null,
                "path", null, "userName", null);
        map.putAll(map(pairs));
        return Arguments.makeNativeMap(map);
    }

    /**
     * Outcomes arrive as the resolved map's code, also for errors and cancels.
     */
    private static int code(PromiseImpl promise) {
        return ((ReadableMap) promise.getResolved()).getInt("code");
    }

    @Test
    public void registPlatformsSetsEachPlatformsDevInfo() {
        // Each nested map's keys become capitalised dev-info keys: wx fills both Wechat and
        // WechatMoments, qq fills QZone with its null appSecret stored as "", and dy's appKey
        // becomes AppKey for Douyin.
        module.registPlatforms(Arguments.makeNativeMap(map(
                "wx", map("appId", "wx1", "appSecret", "ws"),
                "qq", map("appId", "qq1", "appSecret", null),
                "dy", map("appKey", "dk", "appSecret", "ds"))));
        assertEquals(map("AppId", "wx1", "AppSecret", "ws"), ShareSDK.getPlatformDevInfo("Wechat"));
        assertEquals(map("AppId", "wx1", "AppSecret", "ws"), ShareSDK.getPlatformDevInfo("WechatMoments"));
        assertEquals(map("AppId", "qq1", "AppSecret", ""), ShareSDK.getPlatformDevInfo("QZone"));
        assertEquals(map("AppKey", "dk", "AppSecret", "ds"), ShareSDK.getPlatformDevInfo("Douyin"));
    }

    @Test
    public void shareToWechatResolvesWithThePlatformsAnswer() {
        Platform wechat = ShareSDK.getPlatform("Wechat");
        // Marks the client as installed, so the share goes through.
        wechat.setClientValid(true);
        ReadableMap request = request(
                "type", "3", "title", "T", "text", "hi", "url", "https://s.example/p", "imagePath", "https://s.example/i.png");

        PromiseImpl done = new PromiseImpl();
        // Platform code 22 routes to Wechat. Type "3" gives a web-page share, and an http
        // imagePath goes to imageUrl while imagePath stays null.
        module.share(22, request, done);
        Platform.ShareParams params = wechat.getLastShareParams();
        assertEquals(Platform.SHARE_WEBPAGE, params.getShareType());
        assertEquals("T", params.getTitle());
        assertEquals("https://s.example/p", params.getUrl());
        assertEquals("https://s.example/i.png", params.getImageUrl());
        assertNull(params.getImagePath());
        // The listener is the one the module set for this share; replaying onComplete resolves
        // with 200.
        wechat.getListener().onComplete(wechat, 9, new HashMap<>());
        assertEquals(200, code(done));

        PromiseImpl failed = new PromiseImpl();
        // Type "7" gives share type 8, and a local file path stays in imagePath.
        module.share(22, request("type", "7", "imagePath", "/sdcard/a.png"), failed);
        assertEquals(8, wechat.getLastShareParams().getShareType());
        assertEquals("/sdcard/a.png", wechat.getLastShareParams().getImagePath());
        wechat.getListener().onError(wechat, 9, new IllegalStateException("no network"));
        assertEquals(-2, code(failed));
        // The error text carries the exception's message.
        assertTrue(((ReadableMap) failed.getResolved()).getString("error").contains("no network"));

        PromiseImpl cancelled = new PromiseImpl();
        module.share(22, request, cancelled);
        // The listener read after this share answers this promise; onCancel yields -1.
        wechat.getListener().onCancel(wechat, 9);
        assertEquals(-1, code(cancelled));
    }

    @Test
    public void shareWithoutClientSettlesAndUnknownTypeToasts() {
        Platform qq = ShareSDK.getPlatform("QQ");
        // With no client the share is refused before any parameters are set, as the unchanged
        // params object shows.
        qq.setClientValid(false);
        Platform.ShareParams before = qq.getLastShareParams();
        PromiseImpl missing = new PromiseImpl();
        module.share(24, request("title", "T"), missing);
        assertSame(before, qq.getLastShareParams());
        assertEquals("请先安装对应平台APP", ShadowToast.getTextOfLatestToast());
        assertEquals(-3, code(missing));

        // An unknown platform code only shows a toast here; the promise is not checked.
        module.share(99, request(), new PromiseImpl());
        assertEquals("请选择正确的平台分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authorizeSettlesWithThePlatformsAnswerAndCancelAuthorizeReachesThePlatform() {
        Platform qq = ShareSDK.getPlatform("QQ");
        Platform qzone = ShareSDK.getPlatform("QZone");
        // Counts are read before the calls, as earlier tests may already have moved them.
        int authorized = qq.getAuthorizeCount();
        int removed = qzone.getRemoveAccountCount();
        PromiseImpl done = new PromiseImpl();
        // Code 24 authorizes on QQ, and its onComplete resolves 200.
        module.authorize(24, done);
        assertEquals(authorized + 1, qq.getAuthorizeCount());
        qq.getListener().onComplete(qq, 1, new HashMap<>());
        assertEquals(200, code(done));

        PromiseImpl failed = new PromiseImpl();
        // Code 6 maps to QZone; its error yields -2.
        module.authorize(6, failed);
        qzone.getListener().onError(qzone, 1, new IllegalStateException("denied"));
        assertEquals(-2, code(failed));

        PromiseImpl douyin = new PromiseImpl();
        // Code 59 settles with -2 at once, with no platform answer played.
        module.authorize(59, douyin);
        assertEquals(-2, code(douyin));

        // Cancelling authorization on code 6 removes the QZone account.
        module.cancelAuthorize(6);
        assertEquals(removed + 1, qzone.getRemoveAccountCount());
    }

    @Test
    public void miniProgramsGoThroughWechatWithTheirType() {
        Platform wechat = ShareSDK.getPlatform("Wechat");
        wechat.setClientValid(true);
        PromiseImpl opened = new PromiseImpl();
        // launchMiniProgram sends through Wechat with share type 12, passing userName, path and
        // miniProgramType as given.
        module.launchMiniProgram(request("userName", "gh_1", "path", "pages/a", "miniProgramType", 2), opened);
        Platform.ShareParams params = wechat.getLastShareParams();
        assertEquals(12, params.getShareType());
        assertEquals("gh_1", params.getWxUserName());
        assertEquals("pages/a", params.getWxPath());
        assertEquals(2, params.getWxMiniProgramType());
        wechat.getListener().onComplete(wechat, 9, new HashMap<>());
        // The success text differs between opening and sharing a mini program.
        assertEquals("打开小程序成功", ((ReadableMap) opened.getResolved()).getString("msg"));

        PromiseImpl shared = new PromiseImpl();
        module.shareMiniProgram(request("userName", "gh_1"), shared);
        // Sharing uses type 11, and the absent miniProgramType becomes 0.
        assertEquals(11, wechat.getLastShareParams().getShareType());
        assertEquals(0, wechat.getLastShareParams().getWxMiniProgramType());
        wechat.getListener().onComplete(wechat, 9, new HashMap<>());
        assertEquals("分享小程序成功", ((ReadableMap) shared.getResolved()).getString("msg"));

        wechat.setClientValid(false);
        PromiseImpl missing = new PromiseImpl();
        // Without the client the call resolves -3, as plain shares do.
        module.launchMiniProgram(request("userName", "gh_1"), missing);
        assertEquals(-3, code(missing));
    }
}
