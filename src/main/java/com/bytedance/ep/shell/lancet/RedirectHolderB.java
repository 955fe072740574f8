/*
 * Holds one public static ChangeQuickRedirect field, which starts out null.
 */
package com.bytedance.ep.shell.lancet;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class RedirectHolderB {
    public static ChangeQuickRedirect patchRedirect;
}
