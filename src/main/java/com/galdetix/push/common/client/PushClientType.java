package com.galdetix.push.common.client;

/** The push channels, one per client that pushcore.PushClientFactory can create. */
public enum PushClientType {
    JPUSH, GETUI, HUAWEI
}
