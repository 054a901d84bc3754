/*
 * Member-injection method for ADActivity, implemented by the activity component that
 * Hilt_ADActivity casts.
 */
package com.bralazo.wk.ui;

public interface ADActivity_GeneratedInjector {
  void injectADActivity(ADActivity aDActivity);
}
