/*
 * Lists the five lifecycle states a page reports, each carrying its lowercase string form returned
 * by getState.
 */
package com.bytedance.flutter.vessel.route;

public enum LifecycleState {
    foreground("foreground"), background("background"), appear("appear"), disappear("disappear"), destroy("destroy");
    private final String mState;

    public String getState() {
        return mState;
    }

    LifecycleState(String state) {
        mState = state;
    }
}
