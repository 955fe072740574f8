/*
 * Integer config on BaseConfig whose default value is always zero.
 */
package com.bytedance.dataplatform;

public class DefaultIntConfig extends BaseConfig<Integer> {
    public Integer getDefaultValue() {
        return 0;
    }
}
