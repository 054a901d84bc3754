/*
 * Builds an AdViewModel on request, taking a SplashRepository from the injected provider on each
 * create call.
 */
package com.bralazo.wk.jetpack.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.bralazo.wk.jetpack.repository.SplashRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class AdViewModel_AssistedFactory implements ViewModelAssistedFactory<AdViewModel> {
  private final Provider<SplashRepository> splashRepository;

  @Inject
  AdViewModel_AssistedFactory(Provider<SplashRepository> splashRepository) {
    this.splashRepository = splashRepository;
  }

  /**
   * The SavedStateHandle is accepted but not passed on, so only the repository reaches the view
   * model's constructor.
   */
  @Override
  public AdViewModel create(SavedStateHandle handle) {
    return new AdViewModel(splashRepository.get());
  }
}
