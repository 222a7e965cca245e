/*
 * Shared mutable state for performance events: a name, a timestamp, an enabled flag that defaults
 * to true, and optional extras that default to null.
 */
package react.performance;

import android.os.Bundle;

public abstract class BaseEvent {
  public String name;
  public long timestamp;
  public boolean enabled = true;
  public Bundle extras = null;

  public Bundle getExtras() {
    return extras;
  }

  public String getName() {
    return name;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
