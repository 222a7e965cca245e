/*
 * Wraps an OnLimitClickListener and times clicks with SystemClock.elapsedRealtime, which changes
 * to the wall clock do not move.
 */
package click;

import android.os.SystemClock;
import android.view.View;

import com.galdetix.permissionsdk.listener.OnLimitClickListener;

/**
 * Passes a click on only when the previous one passed at least MIN_INTERVAL_MS ago, so a burst of
 * fast taps counts once.
 */
public class LimitedClickListener implements View.OnClickListener {

    public static final long MIN_INTERVAL_MS = 500;

    private final OnLimitClickListener listener;
    /**
     * Starting one interval below zero lets the very first click through.
     */
    private long lastClickTime = -MIN_INTERVAL_MS;

    public LimitedClickListener(OnLimitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // Measured from the last accepted click, not the last tap: clicks at 1000, 1300 and 1500
        // ms pass, drop, pass.
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        listener.onClick(view);
    }
}
