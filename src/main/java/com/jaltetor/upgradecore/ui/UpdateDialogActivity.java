/*
 * Shows the pending upgrade offer that UpgradeManager stored before starting this activity, and
 * reports which of three buttons the user pressed. Every way out, buttons or back, calls
 * UpgradeManager.onDialogClick with 0, 1 or 2 and then finishes. That call clears the pending run.
 */
package com.jaltetor.upgradecore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltetor.commonlib.bean.UpgradeResponse;
import com.jaltetor.upgradecore.R;
import com.jaltetor.upgradecore.manager.UpgradeManager;

/** The update dialog: the offered version and its notes, with confirm / ignore this version / close. */
public class UpdateDialogActivity extends Activity {
    public static final String CONFIRM = "Update now";
    public static final String IGNORE = "Ignore this version";
    public static final String CLOSE = "Close";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpgradeResponse response = UpgradeManager.getDialogResponse();
        // There is no pending run, for example when a click already consumed it or the activity
        // was launched without checkUpdate, so there is nothing to show.
        if (response == null) {
            finish();
            return;
        }
        setContentView(R.layout.update2345_dialog_root_layout);
        LinearLayout root = findViewById(R.id.update2345_dialog_root);
        TextView title = new TextView(this);
        title.setText(getString(R.string.update2345_update_title_text) + " " + response.versionName);
        root.addView(title);
        TextView desc = new TextView(this);
        desc.setText(response.description);
        root.addView(desc);
        // These numbers must match onDialogClick: 0 is confirm, 1 is ignore and 2 is close.
        addButton(root, CONFIRM, 0);
        addButton(root, IGNORE, 1);
        addButton(root, CLOSE, 2);
        // This is called last, after the views are built, and fires onUpdateDialogShow on the
        // parked state callback.
        UpgradeManager.onDialogShow();
    }

    /** Back counts as the close button. */
    @Override
    public void onBackPressed() {
        UpgradeManager.onDialogClick(this, 2);
        finish();
    }

    private void addButton(LinearLayout root, String text, int button) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(v -> {
            UpgradeManager.onDialogClick(this, button);
            finish();
        });
        root.addView(b);
    }
}
