package com.telderex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.os.Looper;

import app.device.StringCodec;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.galdetix.env.CoreDataStore;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The Uba server side for the tests: answers {host}/api/cloudConfig/uba and /api/send/uba on the
 * host that the env "st9" of "uba_project_name" gives (mapped to 127.0.0.1 by the hosts file), and
 * keeps the decoded upload batches.
 */
final class UbaServer {
    static final String KEY = "0123456789abcdef";

    final MockWebServer server = new MockWebServer();
    /** Answers (server code) for the uploads, in order; 200 once it is empty. */
    final BlockingQueue<Integer> sendCodes = new LinkedBlockingQueue<>();
    final BlockingQueue<JSONArray> batches = new LinkedBlockingQueue<>();
    volatile String cloudConfig;
    TeldeRexModule module;
    ReactContext context;
    ActivityController<Activity> activity;

    void start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    if (request.getPath().startsWith("/api/cloudConfig/uba")) {
                        String config = cloudConfig;
                        String data = config == null ? "" : StringCodec.encryptAes(KEY, StringCodec.compressToBase64(config));
                        return new MockResponse().setBody("{\"code\":200,\"data\":\"" + data + "\"}");
                    }
                    String body = StringCodec.decompressFromBase64(StringCodec.decryptAes(KEY, request.getBody().readUtf8()));
                    batches.add(new JSONObject(body).getJSONArray("events"));
                    Integer code = sendCodes.poll();
                    return new MockResponse().setBody("{\"code\":" + (code == null ? 200 : code) + "}");
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 80);
    }

    /** The app's start as the JavaScript side drives it: preInit, consent, initUBA. */
    TeldeRexModule startSdk(Application app, boolean privacy) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "A1B2C3D4E5F6A7B8");
        context = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        module = (TeldeRexModule) context.getNativeModule("TeldeRex");
        activity = Robolectric.buildActivity(Activity.class).create();
        context.onHostResume(activity.get());
        Map<String, Object> config = new HashMap<>();
        config.put("appCode", "uba-test");
        config.put("appSecretKey", KEY);
        config.put("debug", false);
        module.preInit(Arguments.makeNativeMap(config));
        CoreDataStore.getInstance().updateEnv("uba_project_name", "st9");
        module.setPrivacyGranted(privacy);
        module.initUBA();
        return module;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The next uploaded batch that holds an event named {@code name}. */
    JSONArray batchWith(String name) throws Exception {
        JSONArray[] found = new JSONArray[1];
        await(() -> {
            JSONArray batch;
            while (found[0] == null && (batch = batches.poll()) != null) {
                if (event(batch, name) != null) found[0] = batch;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static JSONObject event(JSONArray batch, String name) {
        for (int i = 0; i < batch.length(); i++) {
            if (name.equals(batch.optJSONObject(i).optString("name"))) return batch.optJSONObject(i);
        }
        return null;
    }

    void shutdown() throws Exception {
        server.shutdown();
    }
}
