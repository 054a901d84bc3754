/*
 * Registers JokeViewModel_AssistedFactory in Dagger's map of view model factories, keyed by the
 * view model's fully qualified class name.
 */
package com.bralazo.wk.jetpack.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface JokeViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.bralazo.wk.jetpack.viewmodel.JokeViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(JokeViewModel_AssistedFactory factory);
}
