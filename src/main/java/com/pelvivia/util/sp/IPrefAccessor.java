/*
 * Lets callers read and write strings and IJsonAble beans in one preference file, with each bean
 * kept as its JSON text under a key.
 */
package com.pelvivia.util.sp;

import android.content.SharedPreferences;

import com.pelvivia.util.json.IJsonAble;

/**
 * One SharedPreferences file. putString writes at once; the returned editor's apply() is harmless.
 */
public interface IPrefAccessor {
    String getString(String key, String defValue);

    SharedPreferences.Editor putString(String key, String value);

    <T extends IJsonAble> T getJsonAbleObject(String key, Class<T> clazz);

    void putJsonAbleObject(String key, IJsonAble value);
}
