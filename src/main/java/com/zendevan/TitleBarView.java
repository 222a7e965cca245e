/*
 * Builds three text views in code inside a FrameLayout, each placed by its layout gravity. Setters
 * cover the title and the right button, and the back view is handed out for click handling.
 */
package com.zendevan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Title bar of the SDK pages: a back button, the title and a right button. */
public class TitleBarView extends FrameLayout {
    private final TextView btnLeft;
    private final TextView titleView;
    private final TextView btnRight;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        btnLeft = addText(R.string.uc_back, Gravity.START | Gravity.CENTER_VERTICAL);
        // Added after the back button, so where the two overlap the title draws on top. A zero
        // resource leaves the text empty until setTitle.
        titleView = addText(0, Gravity.CENTER);
        btnRight = addText(0, Gravity.END | Gravity.CENTER_VERTICAL);
    }

    private TextView addText(int textRes, int gravity) {
        TextView view = new TextView(getContext());
        if (textRes != 0) view.setText(textRes);
        // All three views share one padding read from R.dimen.uc_padding.
        int padding = getResources().getDimensionPixelSize(R.dimen.uc_padding);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBtnRightVisibility(int visibility) {
        btnRight.setVisibility(visibility);
    }

    public View getBtnLeft() {
        return btnLeft;
    }
}
