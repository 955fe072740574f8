package com.bytedance.hotfix;

/**
 * What PatchProxy.proxy hands back: isSupported is true only when a loaded patch takes the
 * method over, and then result holds what the patch returned. With no patch loaded it stays
 * false and the guarded method runs its own body.
 */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
