// Stands in for HiltViewModelFactory of androidx.hilt:hilt-lifecycle-viewmodel (alpha).
package androidx.hilt.lifecycle;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds a ViewModel from the assisted factory keyed by its class name, handing it a
 * SavedStateHandle; other ViewModels come from the owner's default SavedStateViewModelFactory.
 */
final class HiltViewModelFactory implements ViewModelProvider.Factory {
  private final Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>>
      viewModelFactories;

  private final AbstractSavedStateViewModelFactory hiltFactory;

  private final SavedStateViewModelFactory defaultFactory;

  HiltViewModelFactory(SavedStateRegistryOwner owner, @Nullable Bundle defaultArgs,
      Application application,
      Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
    this.viewModelFactories = viewModelFactories;
    this.defaultFactory = new SavedStateViewModelFactory(application, owner, defaultArgs);
    this.hiltFactory = new AbstractSavedStateViewModelFactory(owner, defaultArgs) {
      @NonNull
      @Override
      @SuppressWarnings("unchecked")
      protected <T extends ViewModel> T create(@NonNull String key, @NonNull Class<T> modelClass,
          @NonNull SavedStateHandle handle) {
        return (T) viewModelFactories.get(modelClass.getCanonicalName()).get().create(handle);
      }
    };
  }

  @NonNull
  @Override
  public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
    if (viewModelFactories.containsKey(modelClass.getCanonicalName())) {
      return hiltFactory.create(modelClass);
    }
    return defaultFactory.create(modelClass);
  }
}
