/*
 * Plain data holder for dialog texts, drawables and button styles, with public mutable fields and
 * no logic.
 */
package config;

import android.graphics.drawable.Drawable;

/**
 * Texts and button styles of the setting and warning dialogs; a dialog's legacyDialogAction fills
 * the fields left empty. Colours and resources: 0 means unset; radii in dp.
 */
public class LegacyDialogAction {
    public String title;

    // PmsSettingDialog
    public String foreverRejectTitle;
    public String foreverRejectContent;
    public String positiveText;
    public int positiveTextColor;
    public int positiveBackgroundRes;
    public int positiveBackgroundColor;
    public float positiveBackgroundRadius;
    public String negativeText;
    public int negativeTextColor;
    public int negativeBackgroundRes;
    public int negativeBackgroundColor;
    public float negativeBackgroundRadius;

    // PmsWarningDialog
    public String warningTitle;
    public String content;
    /**
     * Strings and Drawables start null and numbers start at 0, so a new instance leaves every
     * field unset.
     */
    public Drawable icon;
    public Drawable background;
    public String buttonText;
    public int buttonTextColor;
    public int buttonBackground;
    public int buttonColor;
    public float buttonCornerRadius;
}
