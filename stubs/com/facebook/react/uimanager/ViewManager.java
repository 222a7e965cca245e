// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);
}
