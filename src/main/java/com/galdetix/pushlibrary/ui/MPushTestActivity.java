/*
 * Shows each push client's type and registration ID in a text field, one "type:id" line per
 * client, and rebuilds that text whenever the button is tapped. The client list comes from the
 * shared push module once in onCreate. The click listener reuses that same list and the same
 * StringBuilder, so a tap clears the builder first and then fills it again the same way. Every
 * entry is also written to the log with this class's prefix.
 */
package com.galdetix.pushlibrary.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galdetix.push.common.interfaces.IPushApi;
import com.galdetix.pushlibrary.R;

import java.util.List;

import pushutil.Logger;

import pushcore.AppContextHolder;

/**
 * 注册id信息展示界面
 */
public class MPushTestActivity extends Activity {
    /**
     * Prepended to every log message this screen writes.
     */
    public static final String LOG_PREFIX = "MPushTestActivity_";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(LOG_PREFIX + "PushSdkVersion: 4.6");
        setContentView(R.layout.activity_push_test);
        EditText registerIdView = findViewById(R.id.tv_register_id);
        StringBuilder registerIdSb = new StringBuilder();
        // Read once here and captured by the click listener below, which walks this same reference
        // on every tap.
        List<IPushApi> clientList = AppContextHolder.getInstance().getPushModule().getApis();
        // A null or empty list leaves the field blank.
        if (clientList != null && clientList.size() > 0) {
            for (IPushApi client : clientList) {
                // Null entries are skipped, so they produce no line.
                if (client != null) {
                    Logger.log(LOG_PREFIX + client.getPushClientType() + ":" + client.getRegistrationID(this));
                    // A client of type "A" with ID "x1" adds "A:x1\n". The last line also ends in
                    // a newline, and the ID getter is called twice per client, once for the log
                    // and once for the text.
                    registerIdSb.append(client.getPushClientType() + ":" + client.getRegistrationID(this))
                            .append("\n");
                }
            }
        }
        registerIdView.setText(registerIdSb.toString());
        findViewById(R.id.btn_register_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerIdView.setText("");
                // The builder is the one filled in onCreate. Without resetting it, each tap would
                // append another full copy of the lines.
                registerIdSb.setLength(0);
                if (clientList != null && clientList.size() > 0) {
                    for (IPushApi client : clientList) {
                        if (client != null) {
                            Logger.log(
                                    LOG_PREFIX + client.getPushClientType() + ":" + client.getRegistrationID(MPushTestActivity.this));
                            registerIdSb.append(client.getPushClientType()).append(":")
                                    .append(client.getRegistrationID(MPushTestActivity.this)).append("\n");
                        }
                    }
                }
                // The field is emptied above and only refilled here, once the loop has finished.
                registerIdView.setText(registerIdSb.toString());
            }
        });
    }
}
