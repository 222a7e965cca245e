/*
 * Shared holder for one in-app ad listener and an enabled flag, reached through a lazily created
 * singleton that uses double-checked locking on a volatile field. The listener and the flag are
 * plain fields without synchronization, and clearListener just sets the listener to null.
 */
package push.ad;

import com.galdetix.push.thirdjguang.ad.IJPushAdListener;

/**
 * 广告监听器
 */
public class AdListenerHolder {

    public IJPushAdListener listener;

    public boolean enabled = false;

    public volatile static AdListenerHolder instance;

    public static AdListenerHolder getInstance() {
        if (instance == null) {
            synchronized (AdListenerHolder.class) {
                if (instance == null) {
                    instance = new AdListenerHolder();
                }
            }
        }
        return instance;
    }

    public IJPushAdListener getListener() {
        return listener;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setListener(IJPushAdListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
