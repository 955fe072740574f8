package com.bytedance.im.core.internal.db.wrapper;

/**
 * A query result of the IM store, whichever engine made it.
 */
public interface ICursor {

    /** The engine's own cursor. */
    Object getCursor();

    int getCount();

    int getPosition();

    boolean moveToFirst();

    boolean moveToNext();

    boolean moveToPosition(int position);

    int getColumnIndex(String columnName);

    int getColumnCount();

    String getString(int columnIndex);

    int getInt(int columnIndex);

    long getLong(int columnIndex);

    double getDouble(int columnIndex);

    byte[] getBlob(int columnIndex);

    boolean isNull(int columnIndex);

    boolean isClosed();

    void close();
}
