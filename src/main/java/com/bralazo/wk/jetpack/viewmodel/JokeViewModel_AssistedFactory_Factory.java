/*
 * Lets Dagger build JokeViewModel_AssistedFactory objects. create wraps a SimpleRepository
 * provider, and each get call hands that same provider to a new assisted factory through
 * newInstance.
 */
package com.bralazo.wk.jetpack.viewmodel;

import com.bralazo.wk.jetpack.repository.SimpleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JokeViewModel_AssistedFactory_Factory implements Factory<JokeViewModel_AssistedFactory> {
  private final Provider<SimpleRepository> simpleRepositoryProvider;

  public JokeViewModel_AssistedFactory_Factory(
      Provider<SimpleRepository> simpleRepositoryProvider) {
    this.simpleRepositoryProvider = simpleRepositoryProvider;
  }

  /**
   * The provider itself is passed rather than a repository, so a repository is fetched only later,
   * when a view model is created.
   */
  @Override
  public JokeViewModel_AssistedFactory get() {
    return newInstance(simpleRepositoryProvider);
  }

  public static JokeViewModel_AssistedFactory_Factory create(
      Provider<SimpleRepository> simpleRepositoryProvider) {
    return new JokeViewModel_AssistedFactory_Factory(simpleRepositoryProvider);
  }

  public static JokeViewModel_AssistedFactory newInstance(
      Provider<SimpleRepository> simpleRepository) {
    return new JokeViewModel_AssistedFactory(simpleRepository);
  }
}
