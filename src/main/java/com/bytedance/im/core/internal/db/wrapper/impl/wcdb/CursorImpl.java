/*
 * Gives ICursor readers access to WCDB query results. The wrapper adds no state of its own, so
 * moving, reading and closing all act on the single WCDB cursor it holds. getCursor returns that
 * cursor as Object for code that must reach WCDB directly.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.wcdb;

import com.bytedance.im.core.internal.db.wrapper.ICursor;

/**
 * Wraps a com.tencent.wcdb.Cursor; every call goes through to it.
 */
public class CursorImpl implements ICursor {
    private final com.tencent.wcdb.Cursor cursor;

    public CursorImpl(com.tencent.wcdb.Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public Object getCursor() {
        return cursor;
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public int getPosition() {
        return cursor.getPosition();
    }

    @Override
    public boolean moveToFirst() {
        // False on an empty result, which is the case where IMDBProxy.queryLong falls back.
        return cursor.moveToFirst();
    }

    @Override
    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    @Override
    public boolean moveToPosition(int position) {
        return cursor.moveToPosition(position);
    }

    @Override
    public int getColumnIndex(String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    @Override
    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    @Override
    public String getString(int columnIndex) {
        return cursor.getString(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) {
        return cursor.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) {
        // Callers such as IMDBProxy.queryLong check isNull before this, so a NULL column is not
        // taken as a number.
        return cursor.getLong(columnIndex);
    }

    @Override
    public double getDouble(int columnIndex) {
        return cursor.getDouble(columnIndex);
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        return cursor.getBlob(columnIndex);
    }

    @Override
    public boolean isNull(int columnIndex) {
        // queryLong reads this first so that a NULL result yields its fallback value.
        return cursor.isNull(columnIndex);
    }

    @Override
    public boolean isClosed() {
        return cursor.isClosed();
    }

    @Override
    public void close() {
        // Closes the WCDB cursor; the wrapper holds nothing else to release.
        cursor.close();
    }
}
