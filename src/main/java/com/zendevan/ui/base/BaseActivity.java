/*
 * Pages extend this class and supply the four hooks, which onCreate calls in a fixed order.
 */
package com.zendevan.ui.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zendevan.UserCenterSDK;

/** Base of the SDK pages: sets the content view, then sets up views, events and data. */
public abstract class BaseActivity extends FragmentActivity {

    public abstract int provideContentView();

    public abstract void onViewInitialized();

    public abstract void bindEvent();

    public abstract void performDataRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the content view and the hooks, so every hook runs with the SDK already
        // initialised with this page.
        UserCenterSDK.getInstance().init(this);
        setContentView(provideContentView());
        // Views exist before events are bound to them, and both come before data is requested, so
        // a reply can fill views that are ready.
        onViewInitialized();
        bindEvent();
        performDataRequest();
    }
}
