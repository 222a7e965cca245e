/*
 * Adds nothing to PlainRequest beyond a constructor that passes the PermissionRequest on.
 */
package app.permission;

/** The follow-up request of PermissionRequest: asks the system for the given permissions. */
public class ChainTask extends PlainRequest {

    public ChainTask(PermissionRequest handler) {
        super(handler);
    }
}
