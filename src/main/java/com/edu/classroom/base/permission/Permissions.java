package com.edu.classroom.base.permission;

/**
 * The outcome of one permission for a PermissionCallback: granted, denied, or not declared in the
 * manifest.
 */
public enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
