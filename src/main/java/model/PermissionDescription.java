/*
 * Immutable row data, set once in the constructor and read through getters. Nothing is checked, so
 * any field, icon included, is null if null was passed.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * A permission row of the privacy dialog: name, what it is used for, and an optional icon.
 */
public class PermissionDescription {

    private final String name;
    private final String description;
    private final Drawable icon;

    public PermissionDescription(String name, String description, Drawable icon) {
        this.name = name;
        this.description = description;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Drawable getIcon() {
        return icon;
    }
}
