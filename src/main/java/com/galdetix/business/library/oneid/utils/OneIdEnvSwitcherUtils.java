/*
 * Builds the certConf endpoint address. It reads the env registered under "oneid_project_name"
 * from EnvSwitcher through reflection, then asks EnvSwitcher whether that env is online. A
 * non-online env gets a host built from the env name over HTTP, and anything else gets the fixed
 * HTTPS host. An empty env or any reflection failure also falls back to the HTTPS host, so the
 * result always ends with the certConf query.
 */
package com.galdetix.business.library.oneid.utils;

import android.text.TextUtils;

import com.galdetix.env.EnvSwitcher;

import java.lang.reflect.Method;

public class OneIdEnvSwitcherUtils {

    public static String getCertConfUrl(){
        String env = "";
        try {
            Method method = EnvSwitcher.class.getMethod("getProjectEnv", String.class);
            env = (String) method.invoke(null, "oneid_project_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "";
        if (!TextUtils.isEmpty(env)){
            try {
                Method isOnline = EnvSwitcher.class.getMethod("isOnline", String.class);
                Boolean online = (Boolean) isOnline.invoke(null, env);
                // isOnline treats only empty or "online" as online, so any other name, such as
                // "test", puts the env into the HTTP host.
                if (!online){
                    url = "http://app-oneid." + env + ".oneid.example";
                }else {
                    url = "https://app.oneid.example";
                }
            } catch (Exception e) {
                e.printStackTrace();
                url = "https://app.oneid.example";
            }

        }else {
            url = "https://app.oneid.example";
        }
        return url+"/index.php?action=certConf";
    }

}
