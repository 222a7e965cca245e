// Stand-in for flash-list's AutoLayoutView manager (@shopify/flash-list): a plain view group, no layout of its own.
package com.shopify.reactnative.flash_list;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class AutoLayoutViewManager extends ViewGroupManager<ReactViewGroup> {
    @Override
    public String getName() {
        return "AutoLayoutView";
    }

    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
