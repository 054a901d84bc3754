/*
 * Builds a PayViewModel on request, taking a PayRepository from the injected provider on each
 * create call.
 */
package com.bralazo.wk.jetpack.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.bralazo.wk.jetpack.repository.PayRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class PayViewModel_AssistedFactory implements ViewModelAssistedFactory<PayViewModel> {
  private final Provider<PayRepository> payRepository;

  @Inject
  PayViewModel_AssistedFactory(Provider<PayRepository> payRepository) {
    this.payRepository = payRepository;
  }

  /**
   * The SavedStateHandle is accepted but not passed on, so only the repository reaches the view
   * model's constructor.
   */
  @Override
  public PayViewModel create(SavedStateHandle handle) {
    return new PayViewModel(payRepository.get());
  }
}
