/*
 * One account row on the administration page: a title built from the binder's account name, plus a
 * status or result text. The child views are looked up in onFinishInflate, so the row must come
 * from layout inflation before bindAccount or setResultText has any effect.
 */
package com.zendevan.module.administration;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.util.ResUtils;

public class AdminPageItemView extends RelativeLayout {
    private TextView titleView;
    private TextView resultView;

    public AdminPageItemView(Context context) {
        super(context);
    }

    public AdminPageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdminPageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 外部绑定管理器对象
    public void bindAccount(AccountBinder binder) {
        // Returns early until onFinishInflate has set titleView, so on a row built in code this
        // call does nothing.
        if (binder == null || titleView == null) return;

        titleView.setText(ResUtils.formatString(UserCenterSDK.getInstance().getContext(), R.string.bind_name, binder.getAccountName()));
        resultView.setText(binder.getStatusText());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.tv_name);
        resultView = findViewById(R.id.tv_result);
    }

    /**
     * @param text new text
     */
    public void setResultText(String text) {
        // Null or empty text leaves the current result unchanged.
        if (!TextUtils.isEmpty(text) && resultView != null) resultView.setText(text);
    }
}
