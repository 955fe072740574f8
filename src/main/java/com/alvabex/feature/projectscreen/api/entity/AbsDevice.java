/*
 * Wraps a device object of type T together with a selection flag and a string-keyed map of extra
 * values that callers may store and read back.
 */
package com.alvabex.feature.projectscreen.api.entity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsDevice<T> implements IDevice<T> {
    private static final String TAG = "AbsDevice";
    protected Map<String, Object> mExtra = new HashMap();
    protected boolean mIsSelected;
    protected T mDevice;

    @Override // com.alvabex.feature.projectscreen.api.entity.IDevice
    public T getDevice() {
        return this.mDevice;
    }

    @Override // com.alvabex.feature.projectscreen.api.entity.IDevice
    public boolean isSelected() {
        return this.mIsSelected;
    }

    @Override // com.alvabex.feature.projectscreen.api.entity.IDevice
    public void setSelected(boolean selected) {
        this.mIsSelected = selected;
    }

    public AbsDevice(T device) {
        this.mDevice = device;
    }

    @Override // com.alvabex.feature.projectscreen.api.entity.IDevice
    public <E> void putExtra(String key, E value) {
        this.mExtra.put(key, value);
    }

    @Override // com.alvabex.feature.projectscreen.api.entity.IDevice
    public <E> E getExtra(String key, Object defaultValue) {
        try {
            // A key that is present returns its stored value even when that value is null; only an
            // absent key falls back to defaultValue. Because E is erased, these casts check
            // nothing here, so a type mismatch shows up where the caller uses the result, not in
            // this catch.
            return this.mExtra.containsKey(key) ? (E) this.mExtra.get(key) : (E) defaultValue;
        } catch (Exception e) {
            Log.e("AbsDevice", "get extra exception: " + e);
            return null;
        }
    }
}
