/*
 * Declares an empty public class with no fields or methods.
 */
package com.bytedance.crash;

public class EmptyCrash {
}
