/*
 * Injector contract that Hilt_UserInfoActivity casts its component to before injecting.
 */
package com.bralazo.wk.ui;

public interface UserInfoActivity_GeneratedInjector {
  void injectUserInfoActivity(UserInfoActivity userInfoActivity);
}
