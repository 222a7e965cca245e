/*
 * Plain result with public fields; toString prints all three for logs.
 */
package com.galdetix.push.common.entity;

/** The push statistics server's answer: data is true when it took the events. */
public class MStatisticResult {
    public boolean data;
    public int errorCode;
    public String errorMessage;

    @Override
    public String toString() {
        return "MStatisticResult{data=" + data + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
