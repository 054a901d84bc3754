/*
 * Lets Dagger build PayViewModel_AssistedFactory objects. create wraps a PayRepository provider,
 * and each get call hands that same provider to a new assisted factory through newInstance.
 */
package com.bralazo.wk.jetpack.viewmodel;

import com.bralazo.wk.jetpack.repository.PayRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayViewModel_AssistedFactory_Factory implements Factory<PayViewModel_AssistedFactory> {
  private final Provider<PayRepository> payRepositoryProvider;

  public PayViewModel_AssistedFactory_Factory(
      Provider<PayRepository> payRepositoryProvider) {
    this.payRepositoryProvider = payRepositoryProvider;
  }

  /**
   * The provider itself is passed rather than a repository, so a repository is fetched only later,
   * when a view model is created.
   */
  @Override
  public PayViewModel_AssistedFactory get() {
    return newInstance(payRepositoryProvider);
  }

  public static PayViewModel_AssistedFactory_Factory create(
      Provider<PayRepository> payRepositoryProvider) {
    return new PayViewModel_AssistedFactory_Factory(payRepositoryProvider);
  }

  public static PayViewModel_AssistedFactory newInstance(
      Provider<PayRepository> payRepository) {
    return new PayViewModel_AssistedFactory(payRepository);
  }
}
