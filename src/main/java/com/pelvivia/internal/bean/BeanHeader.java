package com.pelvivia.internal.bean;

import android.os.Build;

import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.util.WlbLocationUtils;
import com.pelvivia.util.WlbProjectInfoUtils;

/**
 * Header of an upload: the project, app and device, plus (withCommon) the common message.
 */
public class BeanHeader extends BodyCommonMsg {
    public String project;
    public String app_key;
    public String package_name;
    public String module;
    public String header_extend;
    public String phone;
    public String os = "android";
    public int os_api;
    public String brand;
    public String model;
    public double latitude;
    public double longitude;

    public static BeanHeader create(IClientImpl client, boolean withCommon, boolean withHlguard) {
        BeanHeader header = new BeanHeader();
        if (withCommon) {
            header.fillCommon(client, withHlguard);
        }
        header.project = client.getProjectName();
        header.app_key = client.getAppKey();
        header.package_name = client.getContext().getPackageName();
        header.module = client.getModule("");
        header.header_extend = client.getHeaderExtend("");
        header.phone = WlbProjectInfoUtils.getPhone(client.getContext());
        header.os_api = Build.VERSION.SDK_INT;
        header.brand = Build.BRAND;
        header.model = Build.MODEL;
        header.latitude = WlbLocationUtils.getLatitude();
        header.longitude = WlbLocationUtils.getLongitude();
        return header;
    }
}
