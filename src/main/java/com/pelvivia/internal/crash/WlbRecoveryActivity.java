/*
 * Recovery screen shown after repeated early crashes. On creation it disables its launch button
 * and runs ClearDataTask on a background thread. The task deletes the files found under the app's
 * internal and external data directories, then calls the configured WlbRecoveryCallback.onReset.
 * When the task completes, the main thread re-enables the button and shows the completion text.
 * Tapping the button starts the launcher activity and finishes this one; the back key does
 * nothing, so the button is the only way out.
 */
package com.pelvivia.internal.crash;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvivia.R;
import com.pelvivia.WlbConfigure;
import com.pelvivia.WlbRecoveryCallback;
import com.pelvivia.util.WlbFileUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbUtilities;

import java.io.File;

/**
 * 程序连续闪退时打开的恢复页面，清除应用数据后可重新启动
 */
public class WlbRecoveryActivity extends Activity {

    private static final String TAG = WlbRecoveryActivity.class.getSimpleName();

    private Button mBtnLaunch;

    private TextView mTvState;

    /**
     * Inner, non-static class, so onPostExecute can call finishRecoveryTask on the enclosing
     * activity.
     */
    public class ClearDataTask extends AsyncTask<Void, Void, Void> {

        private Context mContext;

        public ClearDataTask(Context context) {
            // The application context is kept for the directory lookups so they do not depend on
            // the activity's lifecycle.
            this.mContext = context.getApplicationContext();
        }

        @Override
        public Void doInBackground(Void... params) {
            clearAllData();
            return null;
        }

        private void clearAllData() {
            final Context context = mContext;
            File dataDir = WlbFileUtils.getDataDir(context);
            File externalDataDir = WlbFileUtils.getExternalDataDir(context);

            deleteFile(dataDir);
            deleteFile(externalDataDir);

            // The callback runs on the worker thread after both deletions, and only when one is
            // configured.
            WlbRecoveryCallback callback = WlbConfigure.getRecoveryCallback();
            if (callback == null) {
                return;
            }

            // An exception from onReset is logged instead of thrown, so onPostExecute still runs
            // and the button is re-enabled.
            try {
                callback.onReset();
            } catch (Exception e) {
                WlbLogger.t(TAG).e(e, " callback.onReset error");
            }
        }

        /**
         * Walks directories depth-first and deletes only non-directory entries. Each call has its
         * own try, so a failing entry is logged without stopping its siblings.
         */
        private void deleteFile(File file) {
            if (file == null || !file.exists()) {
                return;
            }

            WlbLogger.t(TAG).i("deleteFile: %s", file.getAbsolutePath());
            try {
                if (file.isDirectory()) {
                    String[] files = file.list();
                    for (String eachPath : files) {
                        deleteFile(new File(file, eachPath));
                    }
                } else {
                    file.delete();
                }

            } catch (Exception e) {
                WlbLogger.t(TAG).e(e, "deleteFile error: %s", file.getAbsolutePath());
            }
        }

        @Override
        public void onPostExecute(Void result) {
            finishRecoveryTask();
        }

    }

    private void finishRecoveryTask() {
        mBtnLaunch.setEnabled(true);
        mTvState.setText(R.string.wlb_recovery_state_complete);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wlb_activity_recovery);
        mTvState = findViewById(R.id.text_state);
        mBtnLaunch = findViewById(R.id.btn_launch);
        // The button stays disabled until ClearDataTask finishes, so the app cannot be relaunched
        // while deletion is still in progress.
        mBtnLaunch.setEnabled(false);
        mBtnLaunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch();
            }
        });

        new ClearDataTask(this).execute();
    }

    /**
     * 启动首页面
     */
    private void launch() {
        WlbUtilities.startLauncherActivity(this);
        // Finishing after starting the launcher removes this page from the back stack.
        finish();
    }

    /**
     * No call to super, so the back key cannot close the page.
     */
    @Override
    public void onBackPressed() {
        //闪退页禁止点击back键关闭
    }

}
