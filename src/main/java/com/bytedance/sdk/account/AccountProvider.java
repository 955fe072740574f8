/*
 * An interface with no methods, implemented by AccountConfigHolder.
 */
package com.bytedance.sdk.account;

public interface AccountProvider {

}
