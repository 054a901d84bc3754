/*
 * Lets Dagger build LoginViewModel_AssistedFactory objects. create wraps a LoginRepository
 * provider, and each get call hands that same provider to a new assisted factory through
 * newInstance.
 */
package com.bralazo.wk.jetpack.viewmodel;

import com.bralazo.wk.jetpack.repository.LoginRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_AssistedFactory_Factory implements Factory<LoginViewModel_AssistedFactory> {
  private final Provider<LoginRepository> loginserviceProvider;

  public LoginViewModel_AssistedFactory_Factory(
      Provider<LoginRepository> loginserviceProvider) {
    this.loginserviceProvider = loginserviceProvider;
  }

  /**
   * The provider itself is passed rather than a repository, so a repository is fetched only later,
   * when a view model is created.
   */
  @Override
  public LoginViewModel_AssistedFactory get() {
    return newInstance(loginserviceProvider);
  }

  public static LoginViewModel_AssistedFactory_Factory create(
      Provider<LoginRepository> loginserviceProvider) {
    return new LoginViewModel_AssistedFactory_Factory(loginserviceProvider);
  }

  public static LoginViewModel_AssistedFactory newInstance(
      Provider<LoginRepository> loginservice) {
    return new LoginViewModel_AssistedFactory(loginservice);
  }
}
