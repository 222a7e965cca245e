/*
 * Lists every project's current environment and lets the user change them through
 * EnvSelectDialogFragment. Tapping a row, or the one-key entry, fills the single reused dialog
 * with a project name and starting env and shows it; the dialog's Save calls the CoreDataStore
 * callback registered in bindListeners, which updates one project or all of them and reloads the
 * list. The dialog and callback stay until onDestroy dismisses the one and clears the other. A
 * separate button restarts the app by starting the launcher activity and killing the process.
 */
package app.env.ui;

import app.intent.BundleBuilder;

import env.config.EnvNames;
import env.util.ActivityUtils;
import env.util.SystemBarTintHelper;

import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;

import com.galdetix.env.CoreDataStore;
import com.galdetix.env.R;
import com.galdetix.env.framework.recyclerview.IItemClick;
import com.galdetix.env.repository.model.DTOEnv;
import com.pelvivia.util.WlbUtilities;

public class EnvSettingsFragment extends BaseFragment {
    /**
     * Tag used both to add the dialog and to look up an existing one in the fragment manager.
     */
    public static final String TAG = "g";

    public RelativeLayout titleLayout;
    public EnvListAdapter envAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_env_settings_fragment;
    }

    /**
     * Single dialog reused for every open; filled by getOrCreateDialog and nulled in onDestroy.
     */
    public DialogFragment dialogFragment;

    private DialogFragment getEnvDialog() {
        return getOrCreateDialog();
    }

    @Override
    public void onContentViewInflated(View fragmentContentView) {
        super.onContentViewInflated(fragmentContentView);
        if (fragmentContentView == null){
            return;
        }
        titleLayout = fragmentContentView.findViewById(R.id.rl_env_setting_title);

        // 适配状态栏
        SystemBarTintHelper.adjustForStatusBar(titleLayout);

        RecyclerView envList = fragmentContentView.findViewById(R.id.rv_env_container);

        envList.setLayoutManager(new LinearLayoutManager(getActivity()));
        envAdapter = new EnvListAdapter(getActivity());
        envAdapter.replaceItems(CoreDataStore.getInstance().getAllEnvs());
        envList.setAdapter(envAdapter);

        bindListeners(fragmentContentView);
    }

    public final void bindListeners(View contentView) {
        if (envAdapter != null) {
            envAdapter.setItemClickListener(new IItemClick<DTOEnv>() {
                @Override
                public void onItemClick(DTOEnv data) {
                    // The return value is ignored; the call fills the dialogFragment field that
                    // the next lines use.
                    getEnvDialog();

                    BundleBuilder bundleBuilder = BundleBuilder.create()
                            .putString(EnvSelectDialogFragment.KEY_PROJECT_NAME, data.projectName)
                            .putString(EnvSelectDialogFragment.KEY_ENV_NAME, data.env);
                    dialogFragment.setArguments(bundleBuilder.build());
                    showDialog(dialogFragment);
                }
            });
            // Registered only when envAdapter exists, and cleared in onDestroy so the store stops
            // calling into this fragment.
            CoreDataStore.setCallback(new CoreDataStore.Callback() {
                @Override
                public void dataChange(String projectName, String selectedEnv) {
                    // The one-key project name means the chosen env applies to every project.
                    if (TextUtils.equals(projectName, EnvNames.ONE_KEY_ENV)){
                        CoreDataStore.getInstance().updateAllEnvs(selectedEnv);
                    }else {
                        CoreDataStore.getInstance().updateEnv(projectName, selectedEnv);
                    }

                    // Reloads all rows from the store, since a one-key change alters every row.
                    EnvSettingsFragment.this.envAdapter.replaceItems(CoreDataStore.getInstance().getAllEnvs());

                    EnvSettingsFragment.this.envAdapter.notifyDataSetChanged();
                }
            });
        }

        if (contentView != null){
            contentView.findViewById(R.id.tv_one_key).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getEnvDialog();

                    // One-key opens the dialog starting from ENV_ONLINE rather than a project's
                    // current env.
                    BundleBuilder bundleBuilder = BundleBuilder.create()
                            .putString(EnvSelectDialogFragment.KEY_PROJECT_NAME, EnvNames.ONE_KEY_ENV)
                            .putString(EnvSelectDialogFragment.KEY_ENV_NAME, EnvNames.ENV_ONLINE);
                    dialogFragment.setArguments(bundleBuilder.build());
                    showDialog(dialogFragment);
                }
            });

            contentView.findViewById(R.id.tv_reboot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the launcher activity, then finishes this activity and kills the
                    // current process, so the app comes up again in a new process.
                    WlbUtilities.startLauncherActivity(getActivity());
                    getActivity().finish();
                    Process.killProcess(Process.myPid());
                }
            });

            contentView.findViewById(R.id.iv_env_setting_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EnvSettingsFragment.this.getActivity() != null){
                        EnvSettingsFragment.this.getActivity().finish();
                    }
                }
            });

        }
    }

    private void showDialog(DialogFragment dialog) {
        showFragment(dialog);
    }

    public final void dismissDialog(DialogFragment dialogFragment) {
        try {
            // Only a dialog that is added gets dismissed; any exception from dismissing is printed
            // and swallowed.
            if (null != dialogFragment && dialogFragment.isAdded()){
                dialogFragment.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载 Fragment
     *
     * @param destFragment the fragment to load
     */
    public final void showFragment(DialogFragment destFragment) {
        // Does nothing when the activity is gone, the dialog is null or isActive is false.
        boolean err = (ActivityUtils.isActivityGone(getActivity()) || destFragment == null || !isActive());
        if (err) {
            return;
        }
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        try {
            // Dismisses the same instance first if it is already showing, then adds it again under
            // TAG; commitAllowingStateLoss does not throw when the activity state was already
            // saved.
            dismissDialog(destFragment);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(destFragment, TAG);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final DialogFragment getOrCreateDialog(){
        // Returns null, leaving the field as it was, when the activity is gone or this fragment is
        // inactive.
        if (ActivityUtils.isActivityGone(getActivity()) || !isActive()){
            return null;
        }
        if (dialogFragment == null) {
            final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager != null) {
                // Reuses a dialog already registered under TAG, such as one the fragment manager
                // restored, before creating a new one.
                dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
            }
        }
        if (dialogFragment == null) {
            dialogFragment = new EnvSelectDialogFragment();
        }
        return dialogFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog(dialogFragment);
        dialogFragment = null;
        CoreDataStore.setCallback(null);
    }
}
