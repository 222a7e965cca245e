/*
 * Fluent wrapper that fills a Bundle. create starts from an empty one, and each put method writes
 * one typed value under a key and returns the same builder for chaining. build hands back the
 * wrapped Bundle itself and does not end the builder, so later puts still change the Bundle it
 * returned.
 */
package app.intent;

import android.os.Bundle;

import java.io.Serializable;

public class BundleBuilder {

    /**
     * Shared with whoever passed it to the constructor or called build; if the constructor was
     * given null, every put method throws NullPointerException.
     */
    public Bundle bundle;

    public BundleBuilder(Bundle bundle) {
        this.bundle = bundle;
    }

    public static BundleBuilder create() {
        return new BundleBuilder(new Bundle());
    }

    public Bundle build() {
        return bundle;
    }

    /***************************** 通用的putXXX 开始 *****************************/
    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putBundle(String key, Bundle value) {
        bundle.putBundle(key, value);
        return this;
    }

    public BundleBuilder putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putByteArray(String key, byte[] value) {
        bundle.putByteArray(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putIntArray(String key, int[] value) {
        bundle.putIntArray(key, value);
        return this;
    }

    public BundleBuilder putStringArray(String key, String[] value) {
        bundle.putStringArray(key, value);
        return this;
    }
    /***************************** 通用的putXXX 结束 *****************************/
}
