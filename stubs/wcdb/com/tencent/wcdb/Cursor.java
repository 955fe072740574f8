package com.tencent.wcdb;

/**
 * Stand-in for WCDB's cursor type (WCDB's engine is native code built for Android devices only,
 * so it cannot load on the JVM that runs this project's tests): a plain Android cursor.
 */
public interface Cursor extends android.database.Cursor {
}
