/*
 * Implements IFdCheck with a getFdList that returns null instead of a list.
 */
package com.bytedance.crash;

import com.bytedance.services.apm.api.IFdCheck;

import java.util.List;

final class EmptyCrashFdCheck implements IFdCheck {
    @Override
    public List<String> getFdList() {
        return null;
    }
}
