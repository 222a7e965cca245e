/*
 * Plain holder whose public fields match the keys of the response JSON.
 */
package com.pelvivia.internal.response;

/**
 * Answer of the OAID certificate request: {"code":0,"msg":"...","data":"<pem>"}.
 */
public class RemoteCertificateResponse {
    public int code;
    public String msg;
    public String data;
}
