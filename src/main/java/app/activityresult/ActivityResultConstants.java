/*
 * Holds shared constants: a request code offset and the registry's name string.
 */
package app.activityresult;

import org.jetbrains.annotations.NotNull;

public final class ActivityResultConstants {

    public static final int REQUEST_CODE_OFFSET = 0x10000;

    @NotNull
    public static final String REGISTRY_NAME = "ActivityResultRegistry";
}
