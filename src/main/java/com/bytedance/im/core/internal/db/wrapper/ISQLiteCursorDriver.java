/*
 * Engine-neutral cursor driver: it runs the query with string bind arguments and is told when its
 * cursor deactivates, requeries or closes.
 */
package com.bytedance.im.core.internal.db.wrapper;

/**
 * The engine's cursor driver, wrapped.
 */
public interface ISQLiteCursorDriver {

    ICursor query(ISQLiteDatabase.ICursorFactory factory, String[] bindArgs);

    void cursorDeactivated();

    void cursorRequeried(ICursor cursor);

    void cursorClosed();

    void setBindArguments(String[] bindArgs);
}
