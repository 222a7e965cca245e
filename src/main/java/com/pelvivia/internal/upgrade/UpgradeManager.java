package com.pelvivia.internal.upgrade;

import android.content.Context;

/**
 * Moves data of older SDK versions into the current stores.
 */
public final class UpgradeManager {
    public static void upgradeAndMigrageIfNeed(Context context) {
        RefactorMigrate.migrateIfNeed(context);
    }
}
