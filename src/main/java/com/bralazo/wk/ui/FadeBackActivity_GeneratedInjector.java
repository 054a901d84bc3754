/*
 * Member-injection method for FadeBackActivity, called with the activity whose fields it fills.
 */
package com.bralazo.wk.ui;

public interface FadeBackActivity_GeneratedInjector {
  void injectFadeBackActivity(FadeBackActivity fadeBackActivity);
}
