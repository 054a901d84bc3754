/*
 * Injector contract that Hilt_SplashActivity casts its component to before injecting.
 */
package com.bralazo.wk.ui;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
