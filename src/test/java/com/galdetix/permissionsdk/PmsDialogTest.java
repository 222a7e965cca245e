/*
 * Robolectric tests for the permission SDK's dialogs: each is shown as a fragment in a
 * FragmentActivity, clicked through, and checked for its text, visibility, stored switch values
 * and callbacks. Every dialog gets the same recorder listener, which appends "positive" or
 * "negative" to clicks, so a test checks the order and count of callbacks by comparing that list.
 * EPermission is initialised before each test, and the main looper is drained after every show and
 * click so fragment transactions and posted work finish before the assertions run.
 */
package com.galdetix.permissionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.epermission.EPermission;
import com.galdetix.epermission.R;
import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyTabDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyWarningDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsSettingDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsWarningDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import config.LegacyDialogAction;
import config.PrivacyLinkHandler;
import model.FunctionDescription;
import model.PermissionDescription;
import utils.PrefKeyBuilder;
import utils.PrivacyPrefs;
import utils.PrivacySpanBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PmsDialogTest {

    /**
     * Callback log shared by all dialogs within one test; JUnit creates a new instance for each
     * test, so tests never see each other's clicks.
     */
    private final List<String> clicks = new ArrayList<>();
    private FragmentActivity activity;

    private final OnConfirmClickListener recorder = new OnConfirmClickListener() {
        @Override
        public void onPositiveClick(View view) {
            clicks.add("positive");
        }

        @Override
        public void onNegativeClick(View view) {
            clicks.add("negative");
        }
    };

    @Before
    public void setUp() {
        EPermission.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Attaches the recorder and commits the dialog through the activity's fragment manager, tagged
     * with its class name; idling the looper creates its views before the caller reads the
     * dialog's fields.
     */
    private <T extends AbstractPmsDialog> T show(T dialog) {
        dialog.setConfirmClickListener(recorder);
        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Function switch entry whose state is stored in PrivacyPrefs under
     * PrefKeyBuilder.buildKey(key); the privacy test expects the default to be stored as soon as
     * the dialog lists the entry.
     */
    private static FunctionDescription function(String key, boolean defaultValue) {
        FunctionDescription function = new FunctionDescription();
        function.key = key;
        function.name = "Push " + key;
        function.defaultValue = defaultValue;
        return function;
    }

    @Test
    public void privacyDialogShowsConfigLinksAndDescriptionsAndCloses() {
        PrivacyLinkHandler ui = new PrivacyLinkHandler();
        ui.title = "Privacy";
        ui.privacyUrl = "https://example.com/privacy";
        ui.agreementUrl = "https://example.com/agreement";
        ui.permissionDescriptions = Collections.singletonList(new PermissionDescription("Camera", "Scan codes", null));
        ui.functionList = Collections.singletonList(function("news", true));
        PrivacyConfig config = new PrivacyConfig();
        config.privacyUIConfig = ui;
        PmsPrivacyDialog dialog = new PmsPrivacyDialog();
        dialog.setPrivacyConfig(config);
        show(dialog);

        assertEquals("Privacy", dialog.titleView.getText().toString());
        Spanned text = (Spanned) dialog.contentView.getText();
        // Two LinkSpans are expected, one for each URL; the first covers the bracketed privacy
        // policy title checked next.
        PrivacySpanBuilder.LinkSpan[] links = text.getSpans(0, text.length(), PrivacySpanBuilder.LinkSpan.class);
        assertEquals(2, links.length);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Clicking the second span starts an activity on the application with the agreement URL as
        // its data.
        links[1].onClick(dialog.contentView);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/agreement", opened.getDataString());

        assertEquals(View.VISIBLE, dialog.descriptionScroll.getVisibility());
        // Two rows are expected, the permission row first and then the function row.
        assertEquals(2, dialog.descriptionContainer.getChildCount());
        TextView name = dialog.descriptionContainer.getChildAt(0).findViewById(R.id.pms_permission_name);
        assertEquals("Camera", name.getText().toString());
        assertTrue(PrivacyPrefs.getBoolean(PrefKeyBuilder.buildKey("news"), false));

        // The positive click is only reported and the dialog stays open; the close button reports
        // negative and dismisses the dialog, leaving no dialog and no created view.
        click(dialog.positiveButton);
        assertEquals(Collections.singletonList("positive"), clicks);
        assertTrue(dialog.getDialog().isShowing());
        click(dialog.closeButton);
        assertEquals("negative", clicks.get(1));
        assertNull(dialog.getDialog());
        assertFalse(dialog.isViewCreated());
    }

    @Test
    public void tabDialogPagerFollowsTabsAndStoresFunctionSwitch() {
        PrivacyLinkHandler ui = new PrivacyLinkHandler();
        // selectedColor colours the current tab's text; the other tabs use UNSELECTED_TEXT_COLOR.
        ui.selectedColor = Color.RED;
        ui.privacyUrl = "https://example.com/privacy";
        ui.functionList = Collections.singletonList(function("push", true));
        PrivacyConfig config = new PrivacyConfig();
        config.privacyUIConfig = ui;
        PmsPrivacyTabDialog dialog = new PmsPrivacyTabDialog();
        dialog.setPrivacyConfig(config);
        show(dialog);

        assertEquals(View.VISIBLE, dialog.functionTab.getVisibility());
        assertEquals(Color.RED, dialog.privacyTab.getCurrentTextColor());
        // Tabs map to pager pages in order (privacy 0, agreement 1, function 2); clicking a tab
        // moves the pager and recolours both the old and the new tab.
        click(dialog.agreementTab);
        assertEquals(1, dialog.viewPager.getCurrentItem());
        assertEquals(Color.RED, dialog.agreementTab.getCurrentTextColor());
        assertEquals(PmsPrivacyTabDialog.UNSELECTED_TEXT_COLOR, dialog.privacyTab.getCurrentTextColor());

        click(dialog.functionTab);
        assertEquals(2, dialog.viewPager.getCurrentItem());
        assertEquals(Color.RED, dialog.functionTab.getCurrentTextColor());
        CheckBox functionSwitch = dialog.viewPager.findViewById(R.id.functionSwitch);
        assertTrue(functionSwitch.isChecked());
        // Unchecking writes false at once; reading back with a default of true shows the value was
        // really stored.
        functionSwitch.performClick();
        assertFalse(PrivacyPrefs.getBoolean(PrefKeyBuilder.buildKey("push"), true));
        dialog.dismiss();

        // without a selected color the selected tab takes the indicator's blue
        PrivacyConfig unset = new PrivacyConfig();
        unset.privacyUIConfig = new PrivacyLinkHandler();
        PmsPrivacyTabDialog plain = new PmsPrivacyTabDialog();
        plain.setPrivacyConfig(unset);
        show(plain);
        assertEquals(Color.parseColor("#FF3097FD"), plain.privacyTab.getCurrentTextColor());
    }

    @Test
    public void privacyWarningDialogCountsFastClicksOnce() {
        PrivacyLinkHandler ui = new PrivacyLinkHandler();
        ui.title = "Sure?";
        ui.privacyUrl = "https://example.com/privacy";
        PmsPrivacyWarningDialog dialog = new PmsPrivacyWarningDialog();
        dialog.setConfig(ui);
        show(dialog);

        assertEquals("Sure?", dialog.titleView.getText().toString());
        Spanned text = (Spanned) dialog.contentView.getText();
        assertEquals(1, text.getSpans(0, text.length(), PrivacySpanBuilder.LinkSpan.class).length);
        // Two clicks in a row give one callback, because the dialog ignores a second click that
        // comes too soon after the first.
        click(dialog.positiveButton);
        click(dialog.positiveButton);
        assertEquals(Collections.singletonList("positive"), clicks);
        // Moving the looper clock on by one second ends that window, so the next positive click is
        // recorded again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(dialog.positiveButton);
        // The negative button reports its click and dismisses the dialog, so getDialog becomes
        // null.
        click(dialog.negativeButton);
        assertEquals(List.of("positive", "positive", "negative"), clicks);
        assertNull(dialog.getDialog());
    }

    @Test
    public void settingDialogModesAndDefaultTexts() {
        // These defaults go straight into the public legacyDialogAction field and supply the title
        // when no config replaces it.
        LegacyDialogAction defaults = new LegacyDialogAction();
        defaults.title = "Camera needed";
        // Without a mode set, only one button is shown, labelled with pms_go_setting, and the
        // negative button is hidden.
        PmsSettingDialog single = new PmsSettingDialog();
        single.legacyDialogAction = defaults;
        show(single);
        assertEquals("Camera needed", single.titleView.getText().toString());
        assertEquals(View.GONE, single.negativeButton.getVisibility());
        assertEquals(activity.getString(R.string.pms_go_setting), single.positiveButton.getText().toString());
        click(single.positiveButton);
        assertEquals(Collections.singletonList("positive"), clicks);
        single.dismiss();

        LegacyDialogAction config = new LegacyDialogAction();
        config.negativeText = "Later";
        PmsSettingDialog twoButtons = new PmsSettingDialog();
        twoButtons.legacyDialogAction = defaults;
        // The config sets only negativeText, yet the title still comes from the defaults, so the
        // two are combined field by field.
        twoButtons.setConfig(config);
        // Mode 1 shows both buttons and changes the positive label to go_setting_right_now.
        twoButtons.setSettingMode(1);
        show(twoButtons);
        assertEquals("Camera needed", twoButtons.titleView.getText().toString());
        assertEquals(View.VISIBLE, twoButtons.negativeButton.getVisibility());
        assertEquals("Later", twoButtons.negativeButton.getText().toString());
        assertEquals(activity.getString(R.string.go_setting_right_now), twoButtons.positiveButton.getText().toString());
        click(twoButtons.negativeButton);
        assertEquals("negative", clicks.get(1));
        assertNull(twoButtons.getDialog());
    }

    @Test
    public void warningDialogTypesShowInfoAndReportButton() {
        LegacyDialogAction info = new LegacyDialogAction();
        info.content = "Location is off";
        info.buttonText = "OK";
        // Without setWarningType the normal layout is used, with the pms_warning_positive_btn id
        // and the content and button text taken from setInfo.
        PmsWarningDialog normal = new PmsWarningDialog();
        normal.setInfo(info);
        show(normal);
        assertEquals(R.id.pms_warning_positive_btn, normal.positiveButton.getId());
        assertEquals(View.VISIBLE, normal.contentText.getVisibility());
        assertEquals("Location is off", normal.contentText.getText().toString());
        assertEquals("OK", normal.positiveButton.getText().toString());
        click(normal.positiveButton);
        normal.dismiss();

        PmsWarningDialog runtime = new PmsWarningDialog();
        // Type 1 uses the runtime layout, which has a different positive button id and hides the
        // content text even though no info is set.
        runtime.setWarningType(1);
        show(runtime);
        assertEquals(R.id.pms_runtime_warning_positive_btn, runtime.positiveButton.getId());
        assertEquals(View.GONE, runtime.contentText.getVisibility());
        click(runtime.positiveButton);
        assertEquals(List.of("positive", "positive"), clicks);
    }
}
