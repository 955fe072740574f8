/*
 * A checked error carrying a string resource id; callers show it only when the id is positive.
 */
package com.bytedance.flutter.vessel_extra.pay;

public class PayException extends Exception {
    private static final long serialVersionUID = 2553530176596096710L;
    private int mErrResId;

    public int getErrResId() {
        return this.mErrResId;
    }

    public PayException(int errResId) {
        this.mErrResId = errResId;
    }
}
