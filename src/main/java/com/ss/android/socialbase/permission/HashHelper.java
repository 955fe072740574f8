/*
 * Combines the hashes of an array's elements into one int, which PermissionFragment splits into
 * two request codes.
 */
package com.ss.android.socialbase.permission;

class HashHelper {
    public static <T> int hashOf(T... a) {
        if (a == null) {
            return 0;
        }
        int result = 1;

        for (T element : a)
            result = 31 * result ^ (element == null ? 0 : element.hashCode());

        return result;
    }
}
