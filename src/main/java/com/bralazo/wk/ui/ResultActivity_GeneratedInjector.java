/*
 * Injector contract that Hilt_ResultActivity casts its component to before injecting.
 */
package com.bralazo.wk.ui;

public interface ResultActivity_GeneratedInjector {
  void injectResultActivity(ResultActivity resultActivity);
}
