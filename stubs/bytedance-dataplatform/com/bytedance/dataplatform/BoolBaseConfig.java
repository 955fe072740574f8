package com.bytedance.dataplatform;

/** Stand-in for the experiment SDK's switch config (see BaseConfig): a config whose value is a Boolean. */
public class BoolBaseConfig extends BaseConfig<Boolean> {
}
