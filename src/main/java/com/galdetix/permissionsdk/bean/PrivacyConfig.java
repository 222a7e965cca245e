/*
 * Holds options for the privacy dialog; PmsPrivacyDialog.setPrivacyConfig reads only its
 * privacyUIConfig field.
 */
package com.galdetix.permissionsdk.bean;

import config.PrivacyLinkHandler;

public class PrivacyConfig {
    public boolean userFromUpdateShow;

    /**
     * 隐私协议弹框UI配置
     */
    public PrivacyLinkHandler privacyUIConfig;

    public PrivacyLinkHandler privacyWarningUIConfig;

    /**
     * 强制弹框
     */
    public boolean forceShow;
}
