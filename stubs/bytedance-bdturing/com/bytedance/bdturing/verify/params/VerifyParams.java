package com.bytedance.bdturing.verify.params;

/**
 * Stand-in for the maker's verification SDK (its core is not in the first commit): a verify
 * scene's parameters, which add their own query to the verify page's URL.
 */
public abstract class VerifyParams {
    public abstract void appendQuery(StringBuilder queryBuilder);

    public abstract String getAction();

    public abstract String getScene();

    public abstract int getTimeoutMillis();

    public abstract int getMaxRetries();
}
