// Stand-in for Umeng analytics (MobclickAgent): the analytics service is not rebuilt; it keeps what it is given.
package com.umeng.analytics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    /** One event as it was handed over: its id, and the label, attributes and value when given. */
    public static final class Event {
        public final String id;
        public final String label;
        public final Map<String, ?> attributes;
        public final Integer value;

        Event(String id, String label, Map<String, ?> attributes, Integer value) {
            this.id = id;
            this.label = label;
            this.attributes = attributes == null ? null : Collections.unmodifiableMap(new HashMap<>(attributes));
            this.value = value;
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static final Set<String> openPages = new LinkedHashSet<>();
    private static final Map<String, Object> profile = new HashMap<>();
    private static JSONObject preProperties = new JSONObject();
    private static List<String> firstLaunchEvents = Collections.emptyList();
    private static PageMode pageMode = PageMode.AUTO;
    private static String signedInPuid;
    private static String signedInProvider;
    private static double[] location;

    private MobclickAgent() {}

    /**
     * Every method here ignores its Context, unlike Umeng, and nothing is sent anywhere.
     */
    public static synchronized void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, null, null, null));
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        events.add(new Event(eventId, label, null, null));
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(new Event(eventId, null, map, null));
    }

    public static synchronized void onEventObject(Context context, String eventId, Map<String, Object> map) {
        events.add(new Event(eventId, null, map, null));
    }

    public static synchronized void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        events.add(new Event(eventId, null, map, value));
    }

    /** The events handed over so far, oldest first. */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized void onPageStart(String page) {
        openPages.add(page);
    }

    public static synchronized void onPageEnd(String page) {
        openPages.remove(page);
    }

    public static synchronized void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void onProfileSignIn(String puid) {
        onProfileSignIn(null, puid);
    }

    public static synchronized void onProfileSignIn(String provider, String puid) {
        signedInProvider = provider;
        signedInPuid = puid;
    }

    public static synchronized void onProfileSignOff() {
        signedInProvider = null;
        signedInPuid = null;
    }

    public static synchronized void registerPreProperties(Context context, JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                preProperties.put(key, properties.get(key));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public static synchronized void unregisterPreProperty(Context context, String name) {
        preProperties.remove(name);
    }

    public static synchronized void clearPreProperties(Context context) {
        preProperties = new JSONObject();
    }

    public static synchronized JSONObject getPreProperties(Context context) {
        try {
            return new JSONObject(preProperties.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void setFirstLaunchEvent(Context context, List<String> eventIds) {
        firstLaunchEvents = new ArrayList<>(eventIds);
    }

    public static synchronized List<String> getFirstLaunchEvents() {
        return new ArrayList<>(firstLaunchEvents);
    }

    public static synchronized void setLocation(double latitude, double longitude) {
        location = new double[]{latitude, longitude};
    }

    public static synchronized void userProfile(String key, Object value) {
        profile.put(key, value);
    }

    public static void userProfileEMail(String email) {
        userProfile("email", email);
    }

    public static void userProfileMobile(String mobile) {
        userProfile("mobile", mobile);
    }
}
