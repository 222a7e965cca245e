// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

/** The root of a React component: here a plain, empty view that knows its component name. */
public class ReactRootView extends FrameLayout {
    private String jsModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    /**
     * This renders nothing and only makes sure that the context exists.
     */
    public void startReactApplication(ReactInstanceManager instanceManager, String moduleName) {
        instanceManager.getCurrentReactContext();
        jsModuleName = moduleName;
    }

    public String getJSModuleName() {
        return jsModuleName;
    }
}
