/*
 * Describes one parameter of a bridge handler method: its index, Java type, name, default value
 * and whether it is required. All values are fixed at construction.
 */
package com.bytedance.sdk.bridge;

public class ParamInfo {
    private int index;
    private Class<?> type;
    private String name;
    private Object defaultValue;
    private boolean required;

    public int getIndex() {
        return index;
    }

    public Class<?> getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * Sets only index; type, name and defaultValue stay null and required stays false.
     */
    public ParamInfo(int pIndex){
        index = pIndex;
    }

    public ParamInfo(int pIndex, Class<?> pType, String pName, Object pDefaultValue, boolean pRequired){
        index = pIndex;
        type = pType;
        name = pName;
        defaultValue = pDefaultValue;
        required = pRequired;
    }
}
