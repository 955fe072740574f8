/*
 * Single-method functional interface that maps one ARG value to a RETURN value.
 */
package com.bytedance;

public interface Transformer2<ARG, RETURN> {
    RETURN apply(ARG arg);

}
