/*
 * Injector contract that Hilt_PayActivity casts its component to before injecting.
 */
package com.bralazo.wk.ui;

public interface PayActivity_GeneratedInjector {
  void injectPayActivity(PayActivity payActivity);
}
