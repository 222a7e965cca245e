/*
 * Gson fills these fields by name from the check response body, and any field missing from the
 * JSON keeps 0 or null.
 */
package com.jaltetor.commonlib.bean;

/** The upgrade server's answer: the newest version it offers for this app. */
public class UpgradeResponse {
    public int versionCode;
    public String versionName;
    public String description;
    public String downloadUrl;
    public int updateType;
}
