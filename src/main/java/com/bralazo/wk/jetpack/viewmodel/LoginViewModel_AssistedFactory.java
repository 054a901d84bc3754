/*
 * Builds a LoginViewModel on request, taking a LoginRepository from the loginservice provider on
 * each create call.
 */
package com.bralazo.wk.jetpack.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.bralazo.wk.jetpack.repository.LoginRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class LoginViewModel_AssistedFactory implements ViewModelAssistedFactory<LoginViewModel> {
  private final Provider<LoginRepository> loginservice;

  @Inject
  LoginViewModel_AssistedFactory(Provider<LoginRepository> loginservice) {
    this.loginservice = loginservice;
  }

  /**
   * The SavedStateHandle is accepted but not passed on, so only the repository reaches the view
   * model's constructor.
   */
  @Override
  public LoginViewModel create(SavedStateHandle handle) {
    return new LoginViewModel(loginservice.get());
  }
}
