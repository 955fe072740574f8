package com.bytedance.dataplatform;

import java.lang.reflect.Type;

/**
 * Stand-in for the experiment SDK's config parser (the SDK is not fetched): turns an experiment's
 * JSON value into the type its config asks for. The app hands one to the SDK's init (e.a).
 */
public interface k {
    <T> T a(String json, Type type);
}
