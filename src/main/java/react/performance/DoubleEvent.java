/*
 * A performance event that carries a double value alongside the shared name, timestamp, enabled
 * flag and extras. The shorter constructors chain to the five-argument one, which defaults enabled
 * to true and extras to null.
 */
package react.performance;

import android.os.Bundle;

public class DoubleEvent extends BaseEvent {
  public final double value;

  public DoubleEvent(String name, double value, long timestamp) {
    this(name, value, timestamp, true);
  }

  public DoubleEvent(String name, double value, long timestamp, boolean enabled) {
    this(name, value, timestamp, enabled, null);
  }

  public DoubleEvent(String name, double value, long timestamp, Bundle extras) {
    this(name, value, timestamp, true, extras);
  }

  public DoubleEvent(String name, double value, long timestamp, boolean enabled, Bundle extras) {
    this.name = name;
    this.value = value;
    this.timestamp = timestamp;
    this.enabled = enabled;
    this.extras = extras;
  }

  public double getValue() {
    return value;
  }
}
