package com.alvabex.feature.projectscreen.api.entity;

/**
 * A device found by a project screen controller, wrapping the implementation's own device object
 * of type T.
 */
public interface IDevice<T> {
    T getDevice();

    boolean isSelected();

    void setSelected(boolean selected);

    <E> void putExtra(String key, E value);

    <E> E getExtra(String key, Object defaultValue);

    boolean isValid();

    String getName();

    boolean equalsDevice(IDevice other);

    boolean equalsDevice(T device);
}
