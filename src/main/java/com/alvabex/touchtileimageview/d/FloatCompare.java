package com.alvabex.touchtileimageview.d;

/**
 * 用于对float类型的值进行模糊比较
 */
public class FloatCompare {
    // 精确值
    private static final float PRECISE_VALUE = 0.001f;
    // 模糊值
    private static final float BLUR_VALUE = 1f;

    /**
     * 比较两个值是否模糊相等
     * @param a 第一个值
     * @param b 第二个值
     * @return 如果两个值在模糊值内则返回true
     */
    public static boolean isNearlyEqual(float a, float b) {
        // The check is strict and the tolerance is 1. So 10 and 10.9 count as equal, but 10 and 11
        // do not.
        return Math.abs(a - b) < BLUR_VALUE;
    }

    /**
     * 比较两个值a是否大于b或者a与b是否模糊相等
     * @param a 第一个值
     * @param b 第二个值
     * @return 如果a大于等于b或两个值在模糊值内则返回true
     */
    public static boolean isGreaterOrNearlyEqual(float a, float b) {
        return a >= b || isNearlyEqual(a, b);
    }

    /**
     * 比较第一个值是否大于第二个值，并且不是模糊大于
     * @param a 第一个值
     * @param b 第二个值
     * @return 如果满足条件则为true
     */
    public static boolean isGreaterNotNearly(float a, float b) {
        // True only when a exceeds b by at least 1. So (10.5, 10) gives false.
        return a > b && !isNearlyEqual(a, b);
    }

    /**
     * 比较两个值a是否小于b或者a与b是否模糊相等
     * @param a 第一个值
     * @param b 第二个值
     * @return 如果a小于等于b或两个值在模糊值内则返回true
     */
    public static boolean isLessOrNearlyEqual(float a, float b) {
        return a <= b || isNearlyEqual(a, b);
    }

    /**
     * 比较第一个值是否小于第二个值，并且不是模糊小于
     * @param a 第一个值
     * @param b 第二个值
     * @return 如果满足条件则为true
     */
    public static boolean isLessNotNearly(float a, float b) {
        return a < b && !isNearlyEqual(a, b);
    }

    /**
     * 比较两个值是否精确相等
     * @param a 第一个值
     * @param b 第二个值
     * @return 如果两个值在精确值内则返回true
     */
    public static boolean isPreciselyEqual(float a, float b) {
        // Same idea as isNearlyEqual, but with a tolerance of 0.001.
        return Math.abs(a - b) < PRECISE_VALUE;
    }

    /**
     * 比较第一个值是否大于第二个值，并且不是精确大于
     * @param a 第一个值
     * @param b 第二个值
     * @return 如果满足条件则为true
     */
    public static boolean isGreaterNotPrecise(float a, float b) {
        return a > b && !isPreciselyEqual(a, b);
    }

    /**
     * 比较两个值a是否小于b或者a与b是否精确相等
     * @param a 第一个值
     * @param b 第二个值
     * @return 如果a小于等于b或两个值在精确值内则返回true
     */
    public static boolean isLessOrPreciseEqual(float a, float b) {
        // Also true when a is at most 0.001 above b.
        return a <= b || isPreciselyEqual(a, b);
    }

    /**
     * 比较第一个值是否小于第二个值，并且不是精确小于
     * @param a 第一个值
     * @param b 第二个值
     * @return 如果满足条件则为true
     */
    public static boolean isLessNotPrecise(float a, float b) {
        // True only when a is below b by at least 0.001.
        return a < b && !isPreciselyEqual(a, b);
    }

}
