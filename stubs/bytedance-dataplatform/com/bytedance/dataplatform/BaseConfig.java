package com.bytedance.dataplatform;

/**
 * Stand-in for the experiment SDK's config base (the SDK is not fetched): a config names the value
 * an experiment falls back to, and whether the experiment applies at launch or is locked.
 * A config gives its value through getValue(), which is its default value unless it says otherwise.
 */
public class BaseConfig<T> {
    public T getDefaultValue() {
        return null;
    }

    public T getValue() {
        return getDefaultValue();
    }

    public boolean isEnabledOnLaunch() {
        return false;
    }

    public boolean isExperimentLocked() {
        return false;
    }
}
