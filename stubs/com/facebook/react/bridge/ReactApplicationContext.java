// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() == null ? context : context.getApplicationContext());
    }
}
