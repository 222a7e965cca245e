/*
 * Plain data for one switch row. Fields are public and unchecked, and defaultValue starts false.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * A feature switch row of the privacy dialogs. key names the stored switch state; defaultValue is
 * used until a state is stored.
 */
public class FunctionDescription {
    public String key;
    public String name;
    public String description;
    public Drawable icon;
    public boolean defaultValue;
}
