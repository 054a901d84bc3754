/*
 * Declares the members-injection entry that fills the application object's fields.
 */
package com.bralazo.wk;

public interface AppApplication_GeneratedInjector {
  void injectAppApplication(AppApplication appApplication);
}
