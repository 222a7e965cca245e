/*
 * A performance event with no value of its own, only a name, timestamp, enabled flag and extras.
 * The short constructors chain to the four-argument one, which defaults enabled to true and extras
 * to null.
 */
package react.performance;

import android.os.Bundle;

public class LongEvent extends BaseEvent {
  public LongEvent(String name, long timestamp) {
    this(name, timestamp, true);
  }

  public LongEvent(String name, long timestamp, boolean enabled) {
    this(name, timestamp, enabled, null);
  }

  public LongEvent(String name, long timestamp, Bundle extras) {
    this(name, timestamp, true, extras);
  }

  public LongEvent(String name, long timestamp, boolean enabled, Bundle extras) {
    this.name = name;
    this.timestamp = timestamp;
    this.enabled = enabled;
    this.extras = extras;
  }
}
