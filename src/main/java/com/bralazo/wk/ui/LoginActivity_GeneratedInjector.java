/*
 * Injector contract that Hilt_LoginActivity casts its component to before injecting.
 */
package com.bralazo.wk.ui;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
