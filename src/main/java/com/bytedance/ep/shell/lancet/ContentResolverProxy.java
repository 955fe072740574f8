package com.bytedance.ep.shell.lancet;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Static redirect slot of the content resolver's query proxy, passed to PatchProxy.proxy by the
 * chooser's media queries (ChooserTypes.queryMedia).
 */
public class ContentResolverProxy {
    public static ChangeQuickRedirect patchRedirect;
}
