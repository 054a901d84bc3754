/*
 * Builds a SimpleViewModel on request, taking a SimpleRepository from the injected provider on
 * each create call.
 */
package com.bralazo.wk.jetpack.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.bralazo.wk.jetpack.repository.SimpleRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SimpleViewModel_AssistedFactory implements ViewModelAssistedFactory<SimpleViewModel> {
  private final Provider<SimpleRepository> simpleRepository;

  @Inject
  SimpleViewModel_AssistedFactory(Provider<SimpleRepository> simpleRepository) {
    this.simpleRepository = simpleRepository;
  }

  /**
   * The SavedStateHandle is accepted but not passed on, so only the repository reaches the view
   * model's constructor.
   */
  @Override
  public SimpleViewModel create(SavedStateHandle handle) {
    return new SimpleViewModel(simpleRepository.get());
  }
}
