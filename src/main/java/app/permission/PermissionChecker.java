/*
 * Reads per-app permission states that some device models keep outside the platform's permission
 * system, and maps them onto the caller's permission array. checkPermissionStates chooses a source
 * from Build.MODEL and the feature gates in VersionUtils: either a reflective call to a vendor
 * permission-manager class, or a query against a vendor content provider. Both sources return one
 * boolean per requested name, in the same order, and treat an empty name as granted. They return
 * null when the model is unsupported or the lookup fails, and callers read null as a signal to use
 * normal platform checks.
 */
package app.permission;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import util.VersionUtils;

/**
 * 权限检测
 */
public class PermissionChecker {
    /**
     * 查询权限
     *
     * @param context     上下文
     * @param permissions 权限
     */
    public static boolean[] queryPermissionStates(Context context, String... permissions) {
        // Null input gives null rather than an empty array, so callers read it as "no vendor
        // data".
        if (context == null || permissions == null) {
            return null;
        }

        boolean[] grantedArray = null;
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return null;
        }

        Cursor cursor = null;
        // Keyed by permission name; a second row for the same name overwrites the first, so the
        // last row read wins.
        Map<String, Boolean> permissionStatusesMap = new HashMap<>();
        try {
            Uri uri = Uri.parse("content://com.lenovo.lsf.bwprovider/app_permissions_user_settings");
            // Only rows for this app's own package are selected; the null projection returns every
            // column.
            cursor = contentResolver.query(uri, null/*projection columns*/, "package=?" /*selection*/, new String[]{context.getPackageName()}/*selectionArgs*/, null);
            if (cursor == null) {
                return null;
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws if the provider lacks either column, and the
                    // catch below turns that into a null result.
                    String permission = cursor.getString(cursor.getColumnIndexOrThrow("permission"));
                    final int permissionStatus = cursor.getInt(cursor.getColumnIndexOrThrow("permission_status"));
                    permissionStatusesMap.put(permission, permissionStatus == 1);//1 granted , 0 denied
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        grantedArray = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            //TextUtils.isEmpty(permission) 当permission为空时默认权限通过
            if (TextUtils.isEmpty(permission)) {
                grantedArray[i] = true;
                continue;
            }
            // A name with no provider row defaults to granted: asking for {a, b} where only a has
            // a row with status 0 gives {false, true}.
            grantedArray[i] = permissionStatusesMap.containsKey(permission) ? permissionStatusesMap.get(permission) : true;
        }
        return grantedArray;
    }

    /**
     * Looks up a static check method on a vendor class by reflection and invokes it once per name
     * with a null receiver, casting each result to boolean. A missing class or method, a
     * non-Boolean result or a null permissions array lands in the Throwable catch, and the method
     * then returns null instead of a partial array.
     */
    public static boolean[] checkVivoPermissions(String... permissions) {
        try {
            Class<?> clzPermissionManager = Class.forName("com.vivo.services.security.client.VivoPermissionManager");

            Method methodCheckCallingSelfPermission = clzPermissionManager.getDeclaredMethod("checkCallingVivoPermission", new Class[]{String.class});
            methodCheckCallingSelfPermission.setAccessible(true);

            boolean[] statuses = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                if (TextUtils.isEmpty(permissions[i])) {
                    statuses[i] = true;
                    continue;
                }
                Object recode = methodCheckCallingSelfPermission.invoke(null, new Object[]{permissions[i]});
                statuses[i] = (boolean) recode;
            }
            return statuses;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按机型查询定制的权限状态
     *
     * @param context
     * @param permissions
     * @return null：不支持的机型或查询失败，请忽略此部分处理即可。否则处理
     */
    public static boolean[] checkPermissionStates(Context context, String... permissions) {
        // Without a model string neither model match can run, so no vendor data is reported.
        if (TextUtils.isEmpty(Build.MODEL)) {
            return null;
        }

        //vivo兼容
        if (VersionUtils.supportsVivoCheck() && isVivoXDevice(Build.MODEL)) {
            return checkVivoPermissions(permissions);
        } //联想兼容
        else if (VersionUtils.supportsLenovoCheck() && isK50T5Device(Build.MODEL)) {
            return queryPermissionStates(context, permissions);
        }
        return null;
    }

    /**
     * Case-insensitive substring match of the model against one fixed token; null or empty models
     * never match.
     */
    public static boolean isK50T5Device(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }

        if (model.toLowerCase().contains("k50-t5")) {
            return true;
        }

        return false;
    }

    /**
     * Case-insensitive substring match against four fixed tokens, so a model name that contains
     * any of them anywhere counts.
     */
    public static boolean isVivoXDevice(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }

        //欲添加其他机型，按需要求添加
        if (model.toLowerCase().contains("xplay5a") || model.toLowerCase().contains("x6s a")
                || model.toLowerCase().contains("y67l") || model.toLowerCase().contains("y66")) {
            return true;
        }

        return false;
    }
}
