// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Has no getDouble, which React Native's ReadableArray offers.
 */
public interface ReadableArray {
    int size();

    boolean getBoolean(int index);

    int getInt(int index);

    @Nullable
    String getString(int index);

    @Nullable
    ReadableArray getArray(int index);

    @Nullable
    ReadableMap getMap(int index);

    ReadableType getType(int index);

    ArrayList<Object> toArrayList();
}
