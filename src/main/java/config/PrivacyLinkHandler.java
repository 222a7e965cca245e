/*
 * Plain holder for the privacy dialogs' configuration: texts, the two links, the tab colour, the
 * styles of both buttons, and the permission and function rows to list.
 */
package config;

import java.util.List;

import model.FunctionDescription;
import model.PermissionDescription;

/**
 * Texts, links and button styles of the privacy dialogs. Colours and resources: 0 means unset;
 * radii in dp.
 */
public class PrivacyLinkHandler {
    public String title;
    public String supplementText;
    /** Opened by the privacy link in the text and shown on the privacy tab. */
    public String privacyUrl;
    /** Opened by the agreement link in the text and shown on the agreement tab. */
    public String agreementUrl;
    /** Colour of the selected tab, its indicator and the function items' border. */
    public int selectedColor;

    public String positiveText;
    public int positiveTextColor;
    public int positiveBackgroundRes;
    public int positiveBackgroundColor;
    public float positiveBackgroundRadius;

    /**
     * Starts false, like every boolean field. The negative-button fields below are set separately
     * from this switch.
     */
    public boolean showNegativeButton;
    public String negativeText;
    public int negativeTextColor;
    public int negativeBackgroundRes;
    public int negativeBackgroundColor;
    public float negativeBackgroundRadius;

    /**
     * Both lists start null. Their entries are PermissionDescription rows and FunctionDescription
     * switch rows.
     */
    public List<PermissionDescription> permissionDescriptions;
    public List<FunctionDescription> functionList;
}
