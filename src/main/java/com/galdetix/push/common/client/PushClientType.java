/*
 * One constant only; both push interfaces pass it to name the channel.
 */
package com.galdetix.push.common.client;

/** The push channels of this build. */
public enum PushClientType {
    JPUSH
}
