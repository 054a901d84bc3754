/*
 * Declares ShareActivity's injection method; the activity component above overrides it with an
 * empty body.
 */
package com.bralazo.wk;

public interface ShareActivity_GeneratedInjector {
  void injectShareActivity(ShareActivity shareActivity);
}
