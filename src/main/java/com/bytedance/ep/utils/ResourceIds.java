package com.bytedance.ep.utils;

/**
 * The resources that the utils read, under the names they use.
 */
public final class ResourceIds {
    public static final class ViewIds {
        /** The tag key under which a view keeps its coroutine scope. */
        public static final int viewScopeTag = R.id.base_view_scope_tag;
    }
}
