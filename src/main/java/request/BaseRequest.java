/*
 * An abstract permission request tied to a handler H, from which it takes its context. Callers
 * chain setPermissions and setCallback before calling start. All fields are public and mutable,
 * and subclasses supply the checking, requesting and result handling.
 */
package request;

import android.app.Activity;
import android.content.Context;

import base.PermissionBase;
import callback.PermissionCallback;

/**
 * One permission request of an engine H. start() runs checkAndRequest(); execute() opens
 * PermissionActivity, which asks the system through requestPermission(activity) and hands the
 * answer to dispatchResult.
 */
public abstract class BaseRequest<H extends PermissionBase<?>> {

    public H handler;
    public PermissionCallback listener;
    public Context context;
    public String[] permissions;

    public BaseRequest(H handler) {
        this.handler = handler;
        // A null handler leaves context null, and execute then passes that null context to
        // PermissionActivity.start.
        this.context = handler == null ? null : handler.context;
    }

    public abstract void notifyResult();

    public abstract void checkAndRequest();

    public abstract void dispatchResult(String[] permissions, int[] grantResults);

    public abstract void requestPermission(Activity activity);

    public BaseRequest<H> setPermissions(String[] permissions) {
        // The caller's array is stored as given, not copied.
        this.permissions = permissions;
        return this;
    }

    public BaseRequest<H> setCallback(PermissionCallback callback) {
        this.listener = callback;
        return this;
    }

    public void start() {
        checkAndRequest();
    }

    public void execute() {
        PermissionActivity.start(context, this);
    }
}
