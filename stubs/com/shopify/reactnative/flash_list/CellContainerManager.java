// Stand-in for flash-list's CellContainer manager (@shopify/flash-list): a plain view group per cell.
package com.shopify.reactnative.flash_list;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class CellContainerManager extends ViewGroupManager<ReactViewGroup> {
    @Override
    public String getName() {
        return "CellContainer";
    }

    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
