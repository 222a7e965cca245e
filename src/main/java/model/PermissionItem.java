package model;

/**
 * A permission in a request result (IPermissionCallback).
 */
public class PermissionItem {
}
