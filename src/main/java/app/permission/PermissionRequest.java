/*
 * Drives a runtime permission request for a fixed array of names and reports the outcome through
 * PermissionCallback as onGranted or onDenied. requestPermissions first tries PermissionChecker's
 * model-specific states through requestCachedPermissions. Only when that gives nothing does
 * requestMissingPermissions split the names by manifest declaration. It then either answers at
 * once from the current grant state or hands the declared names to a ChainTask. Denials are
 * rechecked against Context.checkPermission on some versions, and names the system already reports
 * as granted move to the granted list. onRequestPermissionsResult turns the platform's
 * grant-result array back into the two lists, and the create methods start follow-up request
 * objects over the same names.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import base.PermissionBase;

import callback.PermissionCallback;

import util.ThreadUtils;
import util.PermissionLog;
import util.VersionUtils;
import util.Logger;
import util.PermissionStore;

/**
 * 权限申请
 */
public class PermissionRequest extends PermissionBase<RationaleRequest> {

    /**
     * Names every method here works on; their order matches the indices of grant results and
     * vendor state arrays, and null makes most methods return early or report failure.
     */
    public String[] permissions;

    public PermissionRequest(Context context, String[] permissions) {
        super(context);
        this.permissions = permissions;
    }

    /**
     * Asks the Activity first, then falls back to a reflective call of the same-named method on
     * the PackageManager's runtime class. Any failure there gives false, as do a null context or a
     * null permission.
     */
    public static boolean shouldShowRequestRationale(Context context, String permission) {
        if (context != null && permission != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                try {
                    return activity.shouldShowRequestPermissionRationale(permission);
                } catch (Throwable e) {
                }
            }
            try {
                PackageManager pm = context.getPackageManager();
                Method metShouldShowRequestRationale = pm.getClass().getMethod("shouldShowRequestPermissionRationale",
                        new Class[]{String.class});
                if (!metShouldShowRequestRationale.isAccessible()) {
                    metShouldShowRequestRationale.setAccessible(true);
                }

                return (boolean) metShouldShowRequestRationale.invoke(pm, permission);
            } catch (Throwable throwable) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void requestPermissions(final PermissionCallback callback) {
        // Any null argument returns without ever calling the callback.
        if (context == null || permissions == null || callback == null) {
            return;
        }

        //首先检查机型定制的权限状态，能得出结果则直接回调
        if (requestCachedPermissions(callback)) {
            return;
        }

        //无机型定制的权限状态，则按清单进行权限申请
        requestMissingPermissions(new PermissionCallback() {
            @Override
            public void onGranted(List<String> grantedList) {
                PermissionLog.logGrantedList(context, grantedList);
                if (callback != null) {
                    callback.onGranted(grantedList);
                }
            }

            @Override
            public void onDenied(final List<String> deniedList, final List<String> grantedList) {
                //被拒绝列表中系统实际已授予的权限
                final List<String> alreadyGranted = new ArrayList<>();
                // Collects denied names that the system already reports as granted to this
                // process; when the recheck is off the list stays empty and denials pass through
                // unchanged.
                if (VersionUtils.supportsDeniedRecheck()) {
                    for (String permission : deniedList) {
                        if (TextUtils.isEmpty(permission)) {
                            continue;
                        }
                        if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                            alreadyGranted.add(permission);
                        }
                    }
                }
                if (!alreadyGranted.isEmpty()) {
                    // Rechecked names go through another ChainTask. Both branches below merge its
                    // outcome into the outer lists in place, so the caller receives the same list
                    // objects, now updated.
                    final ChainTask chainTask = new ChainTask(PermissionRequest.this);
                    chainTask.setPermissions(alreadyGranted.toArray(new String[0])).setCallback(new PermissionCallback() {
                        @Override
                        public void onGranted(final List<String> list) {
                            // Every rechecked name moves to granted: denied {A, B} with A
                            // rechecked becomes denied {B}, and A is added to granted, so the
                            // caller still gets onDenied for B.
                            grantedList.addAll(alreadyGranted);
                            deniedList.removeAll(alreadyGranted);
                            PermissionLog.logDeniedList(context, deniedList);
                            PermissionLog.logGrantedList(context, grantedList);
                            // Whatever denials remain decide the outcome: none left means
                            // onGranted with the merged granted list.
                            if (deniedList.isEmpty()) {
                                callback.onGranted(grantedList);
                            } else {
                                callback.onDenied(deniedList, grantedList);
                            }
                        }

                        @Override
                        public void onDenied(final List<String> denied, final List<String> granted) {
                            // Only the names the chain reports as granted move; names it still
                            // denies stay in deniedList.
                            grantedList.addAll(granted);
                            deniedList.removeAll(granted);
                            PermissionLog.logDeniedList(context, deniedList);
                            PermissionLog.logGrantedList(context, grantedList);
                            if (deniedList.isEmpty()) {
                                callback.onGranted(grantedList);
                            } else {
                                callback.onDenied(deniedList, grantedList);
                            }
                        }
                    }).start();
                } else {
                    PermissionLog.logDeniedList(context, deniedList);
                    PermissionLog.logGrantedList(context, grantedList);
                    if (callback != null) {
                        callback.onDenied(deniedList, grantedList);
                    }

                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults, PermissionCallback callback) {
        // Any null argument returns without calling the callback.
        if (context == null || permissions == null || callback == null) {
            return;
        }

        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];

            PermissionLog.logRequested(context, permission);

            // An undeclared name counts as denied without reading its grant result.
            if (!PermissionStatus.isDeclared(context, new String[]{permission})) {
                PermissionLog.logDenied(context, permission);

                deniedList.add(permission);
                continue;
            }

            // Grant results are read only when their length matches permissions, so indices line
            // up. Otherwise a declared name lands in neither list, and if nothing else was denied
            // the callback gets onGranted.
            if (grantResults != null && permissions.length == grantResults.length) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    PermissionLog.logDenied(context, permission);

                    //如果存在权限是用户主动拒绝的，则持久化
                    PermissionStore.setUserDenied(context);

                    Logger.warn("onPermissionResultFailed:" + permission);
                    deniedList.add(permission);
                } else {
                    // A non-denied result is confirmed with PermissionStatus.isGranted; if that
                    // check disagrees, the name is reported as denied.
                    if (PermissionStatus.isGranted(context, permission)) {
                        PermissionLog.logGranted(context, permission);
                        grantedList.add(permission);
                    } else {
                        PermissionLog.logDenied(context, permission);
                        deniedList.add(permission);
                    }
                }
            }

        }
        if (deniedList.isEmpty()) {
            callback.onGranted(grantedList);
        } else {
            callback.onDenied(deniedList, grantedList);
        }
    }

    @Override
    public void openAppSettings(Activity activity, int requestCode) {
        // Delegates entirely to SettingsLauncher, passing the caller's request code through
        // unchanged.
        SettingsLauncher.openSettings(activity, requestCode);
    }

    /**
     * 检查机型定制的权限状态是否齐全
     *
     * @param callback
     * @return true：表明已处理完毕，无需其他处理；false：无机型定制的权限状态
     */
    public final boolean requestCachedPermissions(PermissionCallback callback) {
        // Null input returns true with no callback, so callers of this method treat the request as
        // finished and do not fall through to a system request.
        if (context == null || permissions == null || callback == null) {
            return true;
        }

        final boolean[] statesArray = PermissionChecker.checkPermissionStates(context, permissions);
        if (statesArray == null) {
            return false;//无数据，保证进行系统原生权限检查
        }

        final List<String> grantedList = new ArrayList<>();
        final List<String> deniedList = new ArrayList<>();

        // statesArray holds one entry per name in the same order, so index i maps straight back to
        // permissions[i].
        for (int i = 0; i < statesArray.length; i++) {
            if (statesArray[i]) {
                grantedList.add(permissions[i]);
            } else {
                deniedList.add(permissions[i]);
            }
        }

        if (deniedList.isEmpty()) {
            callback.onGranted(grantedList);
        } else {
            callback.onDenied(deniedList, grantedList);
        }
        return true;
    }

    /**
     * 权限申请
     *
     * @param callback 非空
     */
    public final void requestMissingPermissions(final PermissionCallback callback) {
        if (context == null || permissions == null || callback == null) {
            return;
        }

        //权限和清单对比(可参看PermissionStatus)：是已在清单中声明的权限，申请其权限
        final List<String> declaredList = new ArrayList<>();//清单中声明的
        final List<String> undeclaredList = new ArrayList<>();//未清单中声明的
        // Each name is logged as requested and sorted by manifest declaration before anything is
        // asked. undeclaredList later also collects declared names found denied, and it becomes
        // the denied list passed out.
        for (String permission : permissions) {
            PermissionLog.logRequested(context, permission);

            if (PermissionStatus.isDeclared(context, new String[]{permission})) {
                declaredList.add(permission);
            } else {
                undeclaredList.add(permission);
            }
        }

        //1权限都没在清单中定义
        if (declaredList.isEmpty()) {
            // With nothing declared, every name is reported denied and the empty declared list is
            // passed as granted. The answer is posted through ThreadUtils rather than delivered
            // inside this call.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDenied(undeclaredList, declaredList);
                }
            });
            return;
        }

        //2部分权限的清单定义，正常进行申请
        //3其中都在清单中
        if (!PermissionUtil.isRationaleNeeded(permissions)) {//无需申请系统弹窗，直接权限回调处理
            // When PermissionUtil reports no dialog is needed, each declared name is checked
            // directly. Declared {A, B} with only A granted, plus undeclared {C}, gives
            // onDenied({C, B}, {A}); empty names are left out of both lists.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    List<String> grantedList = new ArrayList<>();
                    for (String permission : declaredList) {
                        if (TextUtils.isEmpty(permission)) {
                            continue;
                        }
                        if (!PermissionStatus.isGranted(context, permission)) {
                            undeclaredList.add(permission);
                        } else {
                            grantedList.add(permission);
                        }
                    }

                    if (undeclaredList.isEmpty()) {
                        callback.onGranted(grantedList);
                    } else {
                        callback.onDenied(undeclaredList, grantedList);
                    }
                }
            });

        } else {
            // Otherwise the declared names go to a ChainTask, and undeclared names are always
            // reported denied alongside whatever the chain denies.
            final ChainTask chainTask = new ChainTask(PermissionRequest.this);
            chainTask.setPermissions(declaredList.toArray(new String[0])).setCallback(new PermissionCallback() {
                @Override
                public void onGranted(final List<String> list) {
                    if (undeclaredList.isEmpty()) {
                        callback.onGranted(list);
                    } else {
                        callback.onDenied(undeclaredList, list);
                    }
                }

                @Override
                public void onDenied(final List<String> denied, final List<String> granted) {
                    undeclaredList.addAll(denied);
                    callback.onDenied(undeclaredList, granted);
                }

            }).start();
        }
    }

    @Override
    public RationaleRequest createRequest(final PermissionCallback callback) {
        // Builds, configures and starts a RationaleRequest over the same names; the returned
        // object has already been started.
        final RationaleRequest rationaleRequest = new RationaleRequest(this);
        rationaleRequest.setCallback(callback);
        rationaleRequest.setPermissions(permissions);
        rationaleRequest.start();
        return rationaleRequest;
    }

    /**
     * 是否已拥有了所有权限
     */
    public boolean hasAllPermissions() {
        // Null context or permissions counts as not holding them.
        if (context == null || permissions == null) {
            return false;
        }

        //检查机型定制的权限状态
        final boolean[] statesArray = PermissionChecker.checkPermissionStates(context, permissions);
        // Vendor data, when present, decides alone: any false state means not everything is held.
        if (statesArray != null) {
            for (boolean state : statesArray) {
                if (!state) {
                    return false;
                }
            }
            return true;
        }

        //无机型定制的权限状态，再做系统检查
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();

        // Declaration is the first filter: undeclared names go straight to deniedList, and
        // declared ones start out in grantedList.
        for (String permission : permissions) {
            PermissionLog.logRequested(context, permission);
            if (PermissionStatus.isDeclared(context, new String[]{permission})) {//先判断权限是否在清单中声明过
                PermissionLog.logGranted(context, permission);
                grantedList.add(permission);
            } else {
                PermissionLog.logDenied(context, permission);
                deniedList.add(permission);
            }
        }

        if (!grantedList.isEmpty()) {
            // When no dialog is needed, declared names that fail PermissionStatus.isGranted are
            // added to deniedList. Only deniedList decides the return value, so what grantedList
            // holds does not change the result.
            if (!PermissionUtil.isRationaleNeeded(permissions)) {//无需申请系统弹窗，再次判断真实权限
                List<String> realList = new ArrayList<>();
                for (String permission : grantedList) {
                    if (!PermissionStatus.isGranted(context, permission)) {
                        deniedList.add(permission);
                    } else {
                        realList.add(permission);
                    }
                }
                if (realList.size() > 0) {
                    grantedList.removeAll(realList);
                }
            }
        }

        if (!deniedList.isEmpty()) {
            //系统实际已授予的权限
            final List<String> alreadyGranted = new ArrayList<>();
            // When the recheck is enabled, each requested name the system reports as granted to
            // this process is removed from deniedList, so a name denied by the checks above can
            // still count as held.
            if (VersionUtils.supportsGrantedRecheck()) {
                for (String permission : permissions) {
                    if (TextUtils.isEmpty(permission)) {
                        continue;
                    }
                    if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                        alreadyGranted.add(permission);
                    }
                }
            }
            if (!alreadyGranted.isEmpty()) {
                deniedList.removeAll(alreadyGranted);
                grantedList.addAll(alreadyGranted);
            }
        }

        if (deniedList.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public PlainRequest createSettingsTask(PermissionCallback callback) {
        // Same pattern as createRequest but with a PlainRequest; it is started before being
        // returned.
        final PlainRequest tipRequest = new PlainRequest(this);
        tipRequest.setCallback(callback);
        tipRequest.setPermissions(permissions);
        tipRequest.start();
        return tipRequest;
    }

    public ContextRequest createChainTask(PermissionCallback callback) {
        // Configured and started in one chained call over the same names.
        ContextRequest contextRequest = new ContextRequest(this);
        contextRequest.setPermissions(permissions).setCallback(callback).start();
        return contextRequest;
    }

    /**
     * 是否存在无需展示rationale的权限
     */
    public boolean shouldShowAnyRationale() {
        // True as soon as one name needs no rationale, and also when permissions is null. False
        // only when every name needs one, which includes an empty array.
        if (permissions != null) {
            for (String permission : permissions) {
                if (!PermissionRequest.shouldShowRequestRationale(context, permission))
                    return true;
            }
            return false;
        } else
            return true;
    }
}
