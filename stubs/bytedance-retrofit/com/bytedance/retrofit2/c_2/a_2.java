package com.bytedance.retrofit2.c_2;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.r;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Stand-in for the maker's retrofit fork (not served): a call adapter factory. For a method's
 * return type it may give an adapter that turns the method's call into that type; null leaves the
 * type to the next factory.
 */
public abstract class a_2 {
    public interface Adapter<R> {
        /** The type the body converts to. */
        Type responseType();

        R adapt(b_2<Object> call);
    }

    public abstract Adapter<?> get(Type returnType, Annotation[] annotations, r retrofit);
}
