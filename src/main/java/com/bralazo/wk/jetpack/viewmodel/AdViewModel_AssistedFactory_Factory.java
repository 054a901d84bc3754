/*
 * Lets Dagger build AdViewModel_AssistedFactory objects. create wraps a SplashRepository provider,
 * and each get call hands that same provider to a new assisted factory through newInstance.
 */
package com.bralazo.wk.jetpack.viewmodel;

import com.bralazo.wk.jetpack.repository.SplashRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdViewModel_AssistedFactory_Factory implements Factory<AdViewModel_AssistedFactory> {
  private final Provider<SplashRepository> splashRepositoryProvider;

  public AdViewModel_AssistedFactory_Factory(
      Provider<SplashRepository> splashRepositoryProvider) {
    this.splashRepositoryProvider = splashRepositoryProvider;
  }

  /**
   * The provider itself is passed rather than a repository, so a repository is fetched only later,
   * when a view model is created.
   */
  @Override
  public AdViewModel_AssistedFactory get() {
    return newInstance(splashRepositoryProvider);
  }

  public static AdViewModel_AssistedFactory_Factory create(
      Provider<SplashRepository> splashRepositoryProvider) {
    return new AdViewModel_AssistedFactory_Factory(splashRepositoryProvider);
  }

  public static AdViewModel_AssistedFactory newInstance(
      Provider<SplashRepository> splashRepository) {
    return new AdViewModel_AssistedFactory(splashRepository);
  }
}
