/*
 * Defines an analytics event that is built through a self-typed builder. The setters on
 * AbstractBuilder fill public fields and return the concrete builder type. build() passes the
 * builder to the constructor, which copies each value into a final field through static getters.
 * BaseEvent's constructor validates the id and params first. buildParams then flattens the fields
 * into EventParams under short keys and appends the base id and timestamp.
 */
package analytics;

import android.text.TextUtils;

import tracking.EventParams;

public class AnalyticsEvent extends BaseEvent {

    public final String title;
    public final String deviceId;
    /**
     * Sent instead of deviceId whenever it is non-empty; see buildParams.
     */
    public final String fdId;
    public final String eventName;
    // 埋点页面浏览id
    public final String pageViewId;
    // 埋点页面名称
    public final String pageName;
    public final String sessionId;
    public final String measureId;
    // 埋点事件分类
    public final String eventCategory;
    // 埋点事件断点，默认0
    public final int breakpoint;

    /**
     * super runs first and checks eventId and params, so an invalid builder fails before any field
     * here is copied. Later setter calls on the same builder do not change this event's final
     * fields.
     */
    public AnalyticsEvent(AbstractBuilder<?> builder) {
        super(builder);
        title = AbstractBuilder.getTitle(builder);
        deviceId = AbstractBuilder.getDeviceId(builder);
        fdId = AbstractBuilder.getFdId(builder);
        eventName = AbstractBuilder.getEventName(builder);
        pageViewId = AbstractBuilder.getPageViewId(builder);
        pageName = AbstractBuilder.getPageName(builder);
        sessionId = AbstractBuilder.getSessionId(builder);
        measureId = AbstractBuilder.getMeasureId(builder);
        eventCategory = AbstractBuilder.getEventCategory(builder);
        breakpoint = AbstractBuilder.getBreakpoint(builder);
    }

    /**
     * Typed as AbstractBuilder<?>, yet each setter still returns a builder, so a chain can end
     * with build().
     */
    public static AbstractBuilder<?> newBuilder() {
        return new DefaultBuilder();
    }

    /**
     * Values go in unchanged under short keys; null or unset strings are passed to putString as
     * they are.
     */
    public EventParams buildParams() {
        EventParams builder = new EventParams();
        builder.putString("en", eventName);
        builder.putString("ti", title);
        // Only one device key is written. Example: fdId "f1" writes "fdId"="f1" and drops
        // deviceId. fdId null or "" writes "di"=deviceId. The key "fdId" is the full field name,
        // unlike the other keys.
        if (!TextUtils.isEmpty(fdId)) {
            builder.putString("fdId", fdId);
        } else {
            builder.putString("di", deviceId);
        }
        builder.putString("pv", pageViewId);
        builder.putString("pn", pageName);
        builder.putString("si", sessionId);
        builder.putString("ms", measureId);
        builder.putString("ect", eventCategory);
        builder.putInt("br", breakpoint);
        // The base keys "ei" and "ts" are added to the same object last, and that object is
        // returned.
        return addBaseParams(builder);
    }


    /**
     * Fixes T to DefaultBuilder, so self() and every setter return this concrete builder.
     */
    public static class DefaultBuilder extends AbstractBuilder<DefaultBuilder> {
        @Override
        public DefaultBuilder self() {
            return this;
        }
    }

    /**
     * The recursive bound on T lets a subclass's own setters stay chainable after calling the
     * setters inherited from here.
     */
    public static abstract class AbstractBuilder<T extends AbstractBuilder<T>> extends BaseBuilder<T> {
        public int breakpoint = 0;
        public String title;
        public String deviceId;
        public String eventName;
        public String pageViewId;
        public String pageName;
        public String sessionId;
        public String measureId;
        public String fdId;
        public String eventCategory;

        @SuppressWarnings("unchecked")
        public T setTitle(String title) {
            this.title = title;
            return (T) self();
        }

        @SuppressWarnings("unchecked")
        public T setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return (T) self();
        }

        @SuppressWarnings("unchecked")
        public T setFdId(String fdId) {
            this.fdId = fdId;
            return (T) self();
        }

        @SuppressWarnings("unchecked")
        public T setEventName(String eventName) {
            this.eventName = eventName;
            return (T) self();
        }

        @SuppressWarnings("unchecked")
        public T setPageViewId(String pageViewId) {
            this.pageViewId = pageViewId;
            return (T) self();
        }

        @SuppressWarnings("unchecked")
        public T setPageName(String pageName) {
            this.pageName = pageName;
            return (T) self();
        }

        @SuppressWarnings("unchecked")
        public T setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return (T) self();
        }

        @SuppressWarnings("unchecked")
        public T setMeasureId(String measureId) {
            this.measureId = measureId;
            return (T) self();
        }

        @SuppressWarnings("unchecked")
        public T setBreakpoint(int breakpoint) {
            this.breakpoint = breakpoint;
            return (T) self();
        }

        @SuppressWarnings("unchecked")
        public T setEventCategory(String eventCategory) {
            this.eventCategory = eventCategory;
            return (T) self();
        }

        /**
         * Each call creates a new event. Repeated calls on one builder share the eventId and
         * timestamp made in the BaseBuilder constructor, and share the same params list.
         */
        public AnalyticsEvent build() {
            return new AnalyticsEvent(this);
        }

        /**
         * These static getters are how the constructor reads the builder; they return the current
         * field values unchanged.
         */
        public static int getBreakpoint(AbstractBuilder<?> builder) {
            return builder.breakpoint;
        }

        public static String getTitle(AbstractBuilder<?> builder) {
            return builder.title;
        }

        public static String getDeviceId(AbstractBuilder<?> builder) {
            return builder.deviceId;
        }

        public static String getFdId(AbstractBuilder<?> builder) {
            return builder.fdId;
        }

        public static String getEventName(AbstractBuilder<?> builder) {
            return builder.eventName;
        }

        public static String getPageViewId(AbstractBuilder<?> builder) {
            return builder.pageViewId;
        }

        public static String getMeasureId(AbstractBuilder<?> builder) {
            return builder.measureId;
        }

        public static String getPageName(AbstractBuilder<?> builder) {
            return builder.pageName;
        }

        public static String getSessionId(AbstractBuilder<?> builder) {
            return builder.sessionId;
        }

        public static String getEventCategory(AbstractBuilder<?> builder) {
            return builder.eventCategory;
        }
    }

}
