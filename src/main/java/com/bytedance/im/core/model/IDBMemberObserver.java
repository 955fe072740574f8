package com.bytedance.im.core.model;

import java.util.List;

/**
 * Told when members are written to the store.
 */
public interface IDBMemberObserver {

    void onInsertOrUpdate(List<Member> members);
}
