/*
 * Base for patch loaders: keeps the shared PatchContext, with the type parameter naming the patch
 * state loaded.
 */
package com.bytedance.hotfix.runtime.loader;

import com.bytedance.hotfix.runtime.PatchContext;
import com.bytedance.hotfix.runtime.patch.PatchState;

public abstract class BaseLoader<T extends PatchState> {

    protected PatchContext runtime;

    public BaseLoader(PatchContext runtime) {
        this.runtime = runtime;
    }

}
