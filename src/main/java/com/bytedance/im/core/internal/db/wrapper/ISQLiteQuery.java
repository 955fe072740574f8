package com.bytedance.im.core.internal.db.wrapper;

/**
 * The engine's query program, wrapped.
 */
public interface ISQLiteQuery {
}
