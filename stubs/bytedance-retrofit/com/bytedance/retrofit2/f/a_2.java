package com.bytedance.retrofit2.f;

import com.bytedance.retrofit2.r;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Stand-in for the maker's retrofit fork (not served): a converter factory. For a type it may give
 * a converter of answers from their raw body and one of request bodies to a raw body; null leaves
 * the type to the next factory.
 */
public abstract class a_2 {
    /** Turns one value into another. */
    public interface Converter<F, T> {
        T convert(F value) throws IOException;
    }

    public Converter<com.bytedance.retrofit2.d.h, ?> responseBodyConverter(Type type, Annotation[] annotations, r retrofit) {
        return null;
    }

    public Converter<?, com.bytedance.retrofit2.d.f> requestBodyConverter(Type type, Annotation[] annotations, r retrofit) {
        return null;
    }
}
