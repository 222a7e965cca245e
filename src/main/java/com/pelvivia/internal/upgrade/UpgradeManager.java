/*
 * Single entry point for migration, which hands all the work to RefactorMigrate.migrateIfNeed.
 */
package com.pelvivia.internal.upgrade;

import android.content.Context;

/**
 * Moves data of older SDK versions into the current stores.
 */
public final class UpgradeManager {
    public static void upgradeAndMigrateIfNeed(Context context) {
        RefactorMigrate.migrateIfNeed(context);
    }
}
