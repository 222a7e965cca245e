/*
 * Base for built events. The builder gets a fresh id, the current time and an empty parameter list
 * when it is created. The constructor checks these values and keeps them, and addBaseParams
 * appends the id and timestamp to an outgoing parameter set. Subclasses add their own fields
 * through a self-typed builder.
 */
package analytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tracking.EventParam;
import tracking.EventParams;

import common.Checks;
import common.IdGenerator;

public class BaseEvent {

    public final String eventId;
    public final List<EventParam> params;
    public final long timestamp;

    public BaseEvent(BaseBuilder<?> builder) {
        // All checks run before any field is assigned. params and eventId must be non-null, and
        // eventId must be non-empty.
        Checks.checkNotNull(BaseBuilder.getParams(builder));
        Checks.checkNotNull(BaseBuilder.getEventId(builder));
        Checks.checkArgument(!BaseBuilder.getEventId(builder).isEmpty(), "eventId cannot be empty");
        // Stores the builder's list itself, so additions made to that list after build() show up
        // in getParams.
        params = BaseBuilder.getParams(builder);
        timestamp = BaseBuilder.getTimestamp(builder);
        eventId = BaseBuilder.getEventId(builder);
    }

    public String getEventId() {
        return eventId;
    }

    public EventParams addBaseParams(EventParams eventParams) {
        eventParams.putString("ei", getEventId());
        // The timestamp is sent as a decimal string of epoch milliseconds, not as a number.
        eventParams.putString("ts", Long.toString(getTimestamp()));
        return eventParams;
    }

    public List<EventParam> getParams() {
        // Returns a copy, so callers cannot change the stored list through it.
        return new ArrayList<>(params);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public abstract static class BaseBuilder<T extends BaseBuilder<T>> {
        public String eventId;
        public List<EventParam> params;
        public long timestamp;

        /**
         * Each builder starts with its own id and the time of construction. setTimestamp can
         * override the time, while eventId has only its public field.
         */
        public BaseBuilder() {
            params = new LinkedList<>();
            timestamp = System.currentTimeMillis();
            eventId = IdGenerator.generateId();
        }

        public abstract T self();

        @SuppressWarnings("unchecked")
        public T setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return self();
        }

        public static List<EventParam> getParams(BaseBuilder<?> builder) {
            return builder.params;
        }

        public static String getEventId(BaseBuilder<?> builder) {
            return builder.eventId;
        }

        public static long getTimestamp(BaseBuilder<?> builder) {
            return builder.timestamp;
        }
    }

}
