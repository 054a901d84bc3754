/*
 * Builds a JokeViewModel on request, taking a SimpleRepository from the injected provider on each
 * create call.
 */
package com.bralazo.wk.jetpack.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.bralazo.wk.jetpack.repository.SimpleRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class JokeViewModel_AssistedFactory implements ViewModelAssistedFactory<JokeViewModel> {
  private final Provider<SimpleRepository> simpleRepository;

  @Inject
  JokeViewModel_AssistedFactory(Provider<SimpleRepository> simpleRepository) {
    this.simpleRepository = simpleRepository;
  }

  /**
   * The SavedStateHandle is accepted but not passed on, so only the repository reaches the view
   * model's constructor.
   */
  @Override
  public JokeViewModel create(SavedStateHandle handle) {
    return new JokeViewModel(simpleRepository.get());
  }
}
