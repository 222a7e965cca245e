package com.pelvivia.internal.client;

import android.content.Context;

/**
 * What a ProjectClient is made from; empty values fall back to the app's own.
 */
public class ClientBuilder {
    public Context context;
    public String projectName;
    public String appKey;
    public String versionName;
    public int versionCode;
    public String channel;
    public String module;
}
