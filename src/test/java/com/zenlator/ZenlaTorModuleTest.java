/*
 * Checks the ZenlaTor React module, which registers projects with a runtime env, stores the chosen
 * env and offers a settings screen to change it. setUp nulls the static singletons (context
 * holder, cache, data store, env repository) so each test builds them anew. It then takes the
 * module from the app's React package by name. Nulling CacheManager.instance and
 * CoreDataStore.instance again inside a test makes the next read rebuild them, which is how the
 * tests show that a stored env outlives them.
 */
package com.zenlator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.CacheManager;
import app.env.ui.EnvSelectDialogFragment;
import app.env.ui.EnvSettingsFragment;
import app.pelvonia.AppContextHolder;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.galdetix.env.CoreDataStore;
import com.galdetix.env.R;
import com.galdetix.env.framework.FragmentContainerActivity;
import com.sybezo.SplashActivity;

import env.store.EnvRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import reactpackages.AppReactPackage;
import zenlator.ZenlaTorSdk;

/**
 * The h1200dp qualifier gives the screen enough height for all env rows to be laid out, so view
 * holders as far as position 8 exist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1200dp")
public class ZenlaTorModuleTest {

    private Application app;
    private ZenlaTorModule module;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These live in static fields and would otherwise carry the previous test's application
        // and cached values.
        AppContextHolder.appContext = null;
        CacheManager.instance = null;
        CoreDataStore.instance = null;
        EnvRepository.INSTANCE = null;
        // Creates the package's modules on a fresh ReactApplicationContext and keeps the one named
        // ZenlaTor; module stays null if none has that name.
        for (NativeModule m : new AppReactPackage().createNativeModules(new ReactApplicationContext(app))) {
            if ("ZenlaTor".equals(m.getName())) {
                module = (ZenlaTorModule) m;
            }
        }
    }

    /**
     * getEnv resolves before returning, so the value is read right after the call.
     */
    private String env(String project) {
        PromiseImpl promise = new PromiseImpl();
        module.getEnv(project, promise);
        return (String) promise.getResolved();
    }

    @Test
    public void registeredProjectKeepsItsEnvAndDefaultAppliesToNewOnes() {
        module.configZenlaTor();
        module.startRegister("Uba", "uba_project_name");
        // A project registered before any default is set gets online.
        assertEquals("online", env("uba_project_name"));

        module.setDefaultEnv("st1");
        module.startRegister("Push", "push_project");
        // The default applies only to projects registered after it is set; the earlier project
        // keeps online.
        assertEquals("st1", env("push_project"));
        assertEquals("online", env("uba_project_name"));

        // After the caches are dropped, the stored env and both registered projects are still
        // found.
        CacheManager.instance = null;
        CoreDataStore.instance = null;
        assertEquals("st1", env("push_project"));
        assertEquals(2, CoreDataStore.getInstance().getAllEnvs().size());
    }

    @Test
    public void settingsScreenChangesTheStoredEnvAndRestartsTheApp() {
        module.configZenlaTor();
        module.startRegister("Uba", "uba_project_name");
        module.pushZenlaTor();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), intent.getComponent().getClassName());
        FragmentContainerActivity activity =
                Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof EnvSettingsFragment);
        RecyclerView list = activity.findViewById(R.id.rv_env_container);
        assertEquals("uba_project_name", text(list.getChildAt(0), R.id.tv_env_settings_subtitle));
        assertEquals("online", text(list.getChildAt(0), R.id.tv_env_settings_value));

        EnvSelectDialogFragment dialog = openDialog(activity, list);
        // The dialog offers 9 entries; position 8 is the custom entry with its own text field.
        assertEquals(9, dialog.envList.getAdapter().getItemCount());
        // Choosing position 2 leads to st3 after save and clears the other check marks, checked
        // here on position 7.
        dialog.envList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(((CheckBox) dialog.envList.findViewHolderForAdapterPosition(7).itemView
                .findViewById(R.id.cb_select)).isChecked());
        save(dialog);
        assertEquals("st3", text(list.getChildAt(0), R.id.tv_env_settings_value));
        // The saved value reaches both the settings row and ZenlaTorSdk.getSwitch.
        assertEquals("st3", ZenlaTorSdk.getSwitch("uba_project_name"));

        // the custom row: its placeholder or an empty value is refused with a notice
        dialog = openDialog(activity, list);
        dialog.envList.findViewHolderForAdapterPosition(8).itemView.performClick();
        save(dialog);
        assertEquals(app.getString(R.string.notice_save), ShadowToast.getTextOfLatestToast());
        // isAdded staying true shows the dialog was not dismissed.
        assertTrue(dialog.isAdded());
        EditText custom = dialog.envList.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.edt_custom);
        custom.setText("");
        save(dialog);
        // An empty custom value is refused as well, and the stored env stays st3.
        assertTrue(dialog.isAdded());
        assertEquals("st3", env("uba_project_name"));
        custom.setText("dev9");
        // A non-empty custom value is saved like any listed env.
        save(dialog);
        assertEquals("dev9", text(list.getChildAt(0), R.id.tv_env_settings_value));

        // The custom value also survives dropping the caches.
        CacheManager.instance = null;
        CoreDataStore.instance = null;
        assertEquals("dev9", env("uba_project_name"));

        // restart: the launcher opens in a new, cleared task and this process ends
        activity.findViewById(R.id.tv_reboot).performClick();
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // Both flags must be set; masking ignores any other flags on the intent.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(task, launcher.getFlags() & task);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void configAndGetSwitchShareTheStoredEnv() {
        // Even before any config or registration, getSwitch answers online.
        assertEquals("online", ZenlaTorSdk.getSwitch("wpzm"));

        module.configZenlaTor();
        module.startRegister("Wpzm", "wpzm");
        // Writing straight to CoreDataStore is seen by both getSwitch and the module's getEnv.
        CoreDataStore.getInstance().updateEnv("wpzm", "st2");
        assertEquals("st2", ZenlaTorSdk.getSwitch("wpzm"));
        assertEquals("st2", env("wpzm"));
    }

    /**
     * Clicks the first settings row and idles the looper so the dialog fragment is committed, then
     * finds it under EnvSettingsFragment.TAG.
     */
    private static EnvSelectDialogFragment openDialog(FragmentContainerActivity activity, RecyclerView list) {
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EnvSelectDialogFragment dialog = (EnvSelectDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(EnvSettingsFragment.TAG);
        assertNotNull(dialog);
        return dialog;
    }

    /**
     * Clicks save and idles the looper, so a dismissal or a toast has taken effect before the
     * caller checks.
     */
    private static void save(EnvSelectDialogFragment dialog) {
        dialog.getView().findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
