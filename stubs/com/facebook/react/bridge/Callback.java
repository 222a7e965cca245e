// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
