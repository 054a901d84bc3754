// Stands in for ViewModelFactoryModules of androidx.hilt:hilt-lifecycle-viewmodel (alpha): the
// module classes the Hilt components list; the _ProvideFactoryFactory classes make the factory.
package androidx.hilt.lifecycle;

import dagger.Module;

public final class ViewModelFactoryModules {
  private ViewModelFactoryModules() {
  }

  @Module
  public abstract static class ActivityModule {
  }

  @Module
  public abstract static class FragmentModule {
  }
}
