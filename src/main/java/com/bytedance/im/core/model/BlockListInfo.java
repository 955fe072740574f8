package com.bytedance.im.core.model;

import java.util.List;

/**
 * A page of the users this user blocked.
 */
public class BlockListInfo {

    public final List<Long> users;
    public final long nextCursor;
    public final boolean hasMore;

    public BlockListInfo(List<Long> users, long nextCursor, boolean hasMore) {
        this.users = users;
        this.nextCursor = nextCursor;
        this.hasMore = hasMore;
    }
}
