/*
 * Callback interface that receives the login state as a boolean.
 */
package com.bytedance.ep.i_account.listener;

public interface LoginChangeListener {

  void onLoginChange(boolean isLogin);

}
