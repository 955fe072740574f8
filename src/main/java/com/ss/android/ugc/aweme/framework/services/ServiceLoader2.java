package com.ss.android.ugc.aweme.framework.services;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * The implementations that the class path declares under META-INF/services.
 */
public final class ServiceLoader2 {
    public static <T> Iterator<T> load(Class<T> cls) {
        return ServiceLoader.load(cls, cls.getClassLoader()).iterator();
    }
}
