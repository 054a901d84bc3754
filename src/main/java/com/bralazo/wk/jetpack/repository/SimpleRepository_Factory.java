/*
 * Supplies SimpleRepository objects to Dagger through one shared factory, and each get call builds
 * a new repository.
 */
package com.bralazo.wk.jetpack.repository;

import dagger.internal.Factory;

public final class SimpleRepository_Factory implements Factory<SimpleRepository> {
  @Override
  public SimpleRepository get() {
    return newInstance();
  }

  public static SimpleRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SimpleRepository newInstance() {
    return new SimpleRepository();
  }

  /**
   * The nested holder delays building the shared factory until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final SimpleRepository_Factory INSTANCE = new SimpleRepository_Factory();
  }
}
