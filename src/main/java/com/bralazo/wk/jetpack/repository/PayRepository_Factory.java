/*
 * Supplies PayRepository objects to Dagger through one shared factory, and each get call builds a
 * new repository.
 */
package com.bralazo.wk.jetpack.repository;

import dagger.internal.Factory;

public final class PayRepository_Factory implements Factory<PayRepository> {
  @Override
  public PayRepository get() {
    return newInstance();
  }

  public static PayRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PayRepository newInstance() {
    return new PayRepository();
  }

  /**
   * The nested holder delays building the shared factory until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final PayRepository_Factory INSTANCE = new PayRepository_Factory();
  }
}
