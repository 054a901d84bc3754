/*
 * Builds the app's dependency graph: a singleton component that keeps one lazily created instance
 * of each of four repositories, plus nested builders for activity-retained, activity, fragment,
 * view and service subcomponents. Each activity or fragment component produces a
 * ViewModelProvider.Factory from three inputs: its activity or fragment, the Application taken
 * from ApplicationContextModule, and a map from ViewModel class name to a provider of that
 * ViewModel's assisted factory. Each assisted factory is handed a provider of a singleton
 * repository rather than the repository itself. Builders must receive their single required
 * argument before build(), and every inject method is empty, so no fields are injected into the
 * app, activities or ShareActivity.
 */
package com.bralazo.wk;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bralazo.wk.jetpack.repository.LoginRepository;
import com.bralazo.wk.jetpack.repository.PayRepository;
import com.bralazo.wk.jetpack.repository.SimpleRepository;
import com.bralazo.wk.jetpack.repository.SplashRepository;
import com.bralazo.wk.jetpack.viewmodel.AdViewModel_AssistedFactory;
import com.bralazo.wk.jetpack.viewmodel.AdViewModel_AssistedFactory_Factory;
import com.bralazo.wk.jetpack.viewmodel.JokeViewModel_AssistedFactory;
import com.bralazo.wk.jetpack.viewmodel.JokeViewModel_AssistedFactory_Factory;
import com.bralazo.wk.jetpack.viewmodel.LoginViewModel_AssistedFactory;
import com.bralazo.wk.jetpack.viewmodel.LoginViewModel_AssistedFactory_Factory;
import com.bralazo.wk.jetpack.viewmodel.PayViewModel_AssistedFactory;
import com.bralazo.wk.jetpack.viewmodel.PayViewModel_AssistedFactory_Factory;
import com.bralazo.wk.jetpack.viewmodel.SimpleViewModel_AssistedFactory;
import com.bralazo.wk.jetpack.viewmodel.SimpleViewModel_AssistedFactory_Factory;
import com.bralazo.wk.ui.ADActivity;
import com.bralazo.wk.ui.FadeBackActivity;
import com.bralazo.wk.ui.LoginActivity;
import com.bralazo.wk.ui.PayActivity;
import com.bralazo.wk.ui.ResultActivity;
import com.bralazo.wk.ui.SplashActivity;
import com.bralazo.wk.ui.UserInfoActivity;
import com.bralazo.wk.video.VideoPlayActivity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class DaggerAppApplication_HiltComponents_SingletonC extends AppApplication_HiltComponents.SingletonC {
  /**
   * Supplies the Application to every ViewModel factory built by the activity and fragment
   * components; set once by Builder.build.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Stays null until getSplashRepositoryProvider first runs; the other three provider fields below
   * follow the same lazy pattern with ids 1 to 3.
   */
  private volatile Provider<SplashRepository> splashRepositoryProvider;

  private volatile Provider<SimpleRepository> simpleRepositoryProvider;

  private volatile Provider<LoginRepository> loginRepositoryProvider;

  private volatile Provider<PayRepository> payRepositoryProvider;

  /**
   * Holds its own MemoizedSentinel until getSplashRepository first runs, then the repository
   * itself; because each field gets a distinct sentinel, that sentinel also serves as a
   * per-binding lock.
   */
  private volatile Object splashRepository = new MemoizedSentinel();

  private volatile Object simpleRepository = new MemoizedSentinel();

  private volatile Object loginRepository = new MemoizedSentinel();

  private volatile Object payRepository = new MemoizedSentinel();

  /**
   * Reached only through Builder.build, which has already checked that the module is non-null.
   */
  private DaggerAppApplication_HiltComponents_SingletonC(
      ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Empty body: the component injects nothing into AppApplication.
   */
  @Override
  public void injectAppApplication(AppApplication appApplication) {
  }

  /**
   * Returns a new builder on every call; the retained component it builds holds no state of its
   * own.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder();
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder();
  }

  /**
   * Double-checked locking keeps a single SplashRepository per component: read the volatile field
   * once, and lock only while it still holds the sentinel.
   */
  private SplashRepository getSplashRepository() {
    Object localInstance = splashRepository;
    if (localInstance instanceof MemoizedSentinel) {
      // Threads racing on the first call all block on the same sentinel object, so only one of
      // them constructs the repository.
      synchronized (localInstance) {
        // Re-reading is required because a thread that waited here may find the repository already
        // stored by the thread that held the lock.
        localInstance = splashRepository;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = new SplashRepository();
          // reentrantCheck stores the new instance, but throws if the field already holds a
          // different instance, which can only happen when creation recursively asked for this
          // same binding.
          splashRepository = DoubleCheck.reentrantCheck(splashRepository, localInstance);
        }
      }
    }
    return (SplashRepository) localInstance;
  }

  /**
   * The null check is not synchronized, so two threads may each create a SwitchingProvider; both
   * delegate to the memoized getter above and therefore return the same repository.
   */
  @SuppressWarnings("unchecked")
  private Provider<SplashRepository> getSplashRepositoryProvider() {
    Object localInstance = splashRepositoryProvider;
    if (localInstance == null) {
      // Id 0 selects the SplashRepository case in the outer SwitchingProvider.get.
      localInstance = new SwitchingProvider<SplashRepository>(0);
      splashRepositoryProvider = (Provider<SplashRepository>) localInstance;
    }
    return (Provider<SplashRepository>) localInstance;
  }

  /**
   * Same double-checked, sentinel-locked creation as getSplashRepository, applied to
   * SimpleRepository.
   */
  private SimpleRepository getSimpleRepository() {
    Object localInstance = simpleRepository;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = simpleRepository;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = new SimpleRepository();
          simpleRepository = DoubleCheck.reentrantCheck(simpleRepository, localInstance);
        }
      }
    }
    return (SimpleRepository) localInstance;
  }

  /**
   * The provider built here is handed to both the Joke and the Simple assisted factories, so those
   * two ViewModels share one SimpleRepository.
   */
  @SuppressWarnings("unchecked")
  private Provider<SimpleRepository> getSimpleRepositoryProvider() {
    Object localInstance = simpleRepositoryProvider;
    if (localInstance == null) {
      localInstance = new SwitchingProvider<SimpleRepository>(1);
      simpleRepositoryProvider = (Provider<SimpleRepository>) localInstance;
    }
    return (Provider<SimpleRepository>) localInstance;
  }

  /**
   * Same sentinel-locked creation as the other repository getters, for LoginRepository.
   */
  private LoginRepository getLoginRepository() {
    Object localInstance = loginRepository;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = loginRepository;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = new LoginRepository();
          loginRepository = DoubleCheck.reentrantCheck(loginRepository, localInstance);
        }
      }
    }
    return (LoginRepository) localInstance;
  }

  @SuppressWarnings("unchecked")
  private Provider<LoginRepository> getLoginRepositoryProvider() {
    Object localInstance = loginRepositoryProvider;
    if (localInstance == null) {
      localInstance = new SwitchingProvider<LoginRepository>(2);
      loginRepositoryProvider = (Provider<LoginRepository>) localInstance;
    }
    return (Provider<LoginRepository>) localInstance;
  }

  /**
   * Same sentinel-locked creation as the other repository getters, for PayRepository.
   */
  private PayRepository getPayRepository() {
    Object localInstance = payRepository;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = payRepository;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = new PayRepository();
          payRepository = DoubleCheck.reentrantCheck(payRepository, localInstance);
        }
      }
    }
    return (PayRepository) localInstance;
  }

  @SuppressWarnings("unchecked")
  private Provider<PayRepository> getPayRepositoryProvider() {
    Object localInstance = payRepositoryProvider;
    if (localInstance == null) {
      localInstance = new SwitchingProvider<PayRepository>(3);
      payRepositoryProvider = (Provider<PayRepository>) localInstance;
    }
    return (Provider<PayRepository>) localInstance;
  }

  /**
   * Collects the one input the singleton component needs; applicationContextModule must be called
   * before build.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Rejects null immediately with a NullPointerException, so a null module never reaches
      // build.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public AppApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException when applicationContextModule was never called.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerAppApplication_HiltComponents_SingletonC(applicationContextModule);
    }
  }

  /**
   * One class serves all four repository bindings, chosen by the integer id; because get() goes
   * through the memoizing getters, repeated get() calls for one id return the same instance.
   */
  private final class SwitchingProvider<T> implements Provider<T> {
    private final int id;

    SwitchingProvider(int id) {
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (id) {
        case 0: // com.bralazo.wk.jetpack.repository.SplashRepository 
        return (T) DaggerAppApplication_HiltComponents_SingletonC.this.getSplashRepository();

        case 1: // com.bralazo.wk.jetpack.repository.SimpleRepository 
        return (T) DaggerAppApplication_HiltComponents_SingletonC.this.getSimpleRepository();

        case 2: // com.bralazo.wk.jetpack.repository.LoginRepository 
        return (T) DaggerAppApplication_HiltComponents_SingletonC.this.getLoginRepository();

        case 3: // com.bralazo.wk.jetpack.repository.PayRepository 
        return (T) DaggerAppApplication_HiltComponents_SingletonC.this.getPayRepository();

        // Ids come only from the four provider getters, which use 0 to 3; any other value is a
        // broken invariant and fails with AssertionError.
        default: throw new AssertionError(id);
      }
    }
  }

  private final class ActivityRetainedCBuilder implements AppApplication_HiltComponents.ActivityRetainedC.Builder {
    @Override
    public AppApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl();
    }
  }

  /**
   * Holds no fields; each activityComponentBuilder call starts a new, independent activity
   * component.
   */
  private final class ActivityRetainedCImpl extends AppApplication_HiltComponents.ActivityRetainedC {
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder();
    }

    /**
     * The activity must be set before build, or checkBuilderRequirement throws
     * IllegalStateException.
     */
    private final class ActivityCBuilder implements AppApplication_HiltComponents.ActivityC.Builder {
      private Activity activity;

      @Override
      public ActivityCBuilder activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public AppApplication_HiltComponents.ActivityC build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(activity);
      }
    }

    /**
     * One instance per activity; it keeps that activity for the ViewModel factory and lazily
     * creates five provider fields for the assisted factories.
     */
    private final class ActivityCImpl extends AppApplication_HiltComponents.ActivityC {
      private final Activity activity;

      private volatile Provider<AdViewModel_AssistedFactory> adViewModel_AssistedFactoryProvider;

      private volatile Provider<JokeViewModel_AssistedFactory> jokeViewModel_AssistedFactoryProvider;

      private volatile Provider<LoginViewModel_AssistedFactory> loginViewModel_AssistedFactoryProvider;

      private volatile Provider<PayViewModel_AssistedFactory> payViewModel_AssistedFactoryProvider;

      private volatile Provider<SimpleViewModel_AssistedFactory> simpleViewModel_AssistedFactoryProvider;

      private ActivityCImpl(Activity activityParam) {
        this.activity = activityParam;
      }

      /**
       * Builds a new assisted factory on every call and passes it the singleton's SplashRepository
       * provider, not an instance, so the repository exists only once some get() call requests it.
       */
      private AdViewModel_AssistedFactory getAdViewModel_AssistedFactory() {
        return AdViewModel_AssistedFactory_Factory.newInstance(DaggerAppApplication_HiltComponents_SingletonC.this.getSplashRepositoryProvider());
      }

      /**
       * Receives the same SimpleRepository provider as getSimpleViewModel_AssistedFactory below.
       */
      private JokeViewModel_AssistedFactory getJokeViewModel_AssistedFactory() {
        return JokeViewModel_AssistedFactory_Factory.newInstance(DaggerAppApplication_HiltComponents_SingletonC.this.getSimpleRepositoryProvider());
      }

      private LoginViewModel_AssistedFactory getLoginViewModel_AssistedFactory() {
        return LoginViewModel_AssistedFactory_Factory.newInstance(DaggerAppApplication_HiltComponents_SingletonC.this.getLoginRepositoryProvider());
      }

      private PayViewModel_AssistedFactory getPayViewModel_AssistedFactory() {
        return PayViewModel_AssistedFactory_Factory.newInstance(DaggerAppApplication_HiltComponents_SingletonC.this.getPayRepositoryProvider());
      }

      private SimpleViewModel_AssistedFactory getSimpleViewModel_AssistedFactory() {
        return SimpleViewModel_AssistedFactory_Factory.newInstance(DaggerAppApplication_HiltComponents_SingletonC.this.getSimpleRepositoryProvider());
      }

      /**
       * This method and the eight inject methods after it are empty, so these activities receive
       * no field injection from this component.
       */
      @Override
      public void injectADActivity(ADActivity aDActivity) {
      }

      @Override
      public void injectFadeBackActivity(FadeBackActivity fadeBackActivity) {
      }

      @Override
      public void injectLoginActivity(LoginActivity loginActivity) {
      }

      @Override
      public void injectPayActivity(PayActivity payActivity) {
      }

      @Override
      public void injectResultActivity(ResultActivity resultActivity) {
      }

      @Override
      public void injectShareActivity(ShareActivity shareActivity) {
      }

      @Override
      public void injectSplashActivity(SplashActivity splashActivity) {
      }

      @Override
      public void injectUserInfoActivity(UserInfoActivity userInfoActivity) {
      }

      @Override
      public void injectVideoPlayActivity(VideoPlayActivity videoPlayActivity) {
      }

      /**
       * Wraps a freshly built factory in a one-element immutable set on each call.
       */
      @Override
      public Set<ViewModelProvider.Factory> getActivityViewModelFactory() {
        return Collections.<ViewModelProvider.Factory>singleton(getProvideFactory());
      }

      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentCBuilder();
      }

      @Override
      public ViewComponentBuilder viewComponentBuilder() {
        return new ViewCBuilder();
      }

      /**
       * Keys are fully qualified ViewModel class names, and the size hint 5 matches the five
       * entries; the raw Provider casts are needed because Java generics do not treat
       * Provider<AdViewModel_AssistedFactory> as a Provider<ViewModelAssistedFactory<? extends
       * ViewModel>>. For example, looking up "com.bralazo.wk.jetpack.viewmodel.PayViewModel"
       * yields the id-3 provider, whose get() builds a Pay assisted factory holding the
       * PayRepository provider.
       */
      private Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> getMapOfStringAndProviderOfViewModelAssistedFactoryOf(
          ) {
        return MapBuilder.<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>>newMapBuilder(5).put("com.bralazo.wk.jetpack.viewmodel.AdViewModel", ((Provider) getAdViewModel_AssistedFactoryProvider())).put("com.bralazo.wk.jetpack.viewmodel.JokeViewModel", ((Provider) getJokeViewModel_AssistedFactoryProvider())).put("com.bralazo.wk.jetpack.viewmodel.LoginViewModel", ((Provider) getLoginViewModel_AssistedFactoryProvider())).put("com.bralazo.wk.jetpack.viewmodel.PayViewModel", ((Provider) getPayViewModel_AssistedFactoryProvider())).put("com.bralazo.wk.jetpack.viewmodel.SimpleViewModel", ((Provider) getSimpleViewModel_AssistedFactoryProvider())).build();
      }

      /**
       * Rebuilds the class-name map and the factory on every call, taking the Application from the
       * singleton's module.
       */
      private ViewModelProvider.Factory getProvideFactory() {
        return ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory.provideFactory(activity, ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerAppApplication_HiltComponents_SingletonC.this.applicationContextModule), getMapOfStringAndProviderOfViewModelAssistedFactoryOf());
      }

      /**
       * The id here refers to this component's own inner SwitchingProvider, not the singleton's,
       * so it does not clash with the repository id 0.
       */
      private Provider<AdViewModel_AssistedFactory> getAdViewModel_AssistedFactoryProvider() {
        Object localInstance = adViewModel_AssistedFactoryProvider;
        if (localInstance == null) {
          localInstance = new SwitchingProvider<AdViewModel_AssistedFactory>(0);
          adViewModel_AssistedFactoryProvider = (Provider<AdViewModel_AssistedFactory>) localInstance;
        }
        return (Provider<AdViewModel_AssistedFactory>) localInstance;
      }

      private Provider<JokeViewModel_AssistedFactory> getJokeViewModel_AssistedFactoryProvider() {
        Object localInstance = jokeViewModel_AssistedFactoryProvider;
        if (localInstance == null) {
          localInstance = new SwitchingProvider<JokeViewModel_AssistedFactory>(1);
          jokeViewModel_AssistedFactoryProvider = (Provider<JokeViewModel_AssistedFactory>) localInstance;
        }
        return (Provider<JokeViewModel_AssistedFactory>) localInstance;
      }

      private Provider<LoginViewModel_AssistedFactory> getLoginViewModel_AssistedFactoryProvider() {
        Object localInstance = loginViewModel_AssistedFactoryProvider;
        if (localInstance == null) {
          localInstance = new SwitchingProvider<LoginViewModel_AssistedFactory>(2);
          loginViewModel_AssistedFactoryProvider = (Provider<LoginViewModel_AssistedFactory>) localInstance;
        }
        return (Provider<LoginViewModel_AssistedFactory>) localInstance;
      }

      private Provider<PayViewModel_AssistedFactory> getPayViewModel_AssistedFactoryProvider() {
        Object localInstance = payViewModel_AssistedFactoryProvider;
        if (localInstance == null) {
          localInstance = new SwitchingProvider<PayViewModel_AssistedFactory>(3);
          payViewModel_AssistedFactoryProvider = (Provider<PayViewModel_AssistedFactory>) localInstance;
        }
        return (Provider<PayViewModel_AssistedFactory>) localInstance;
      }

      private Provider<SimpleViewModel_AssistedFactory> getSimpleViewModel_AssistedFactoryProvider() {
        Object localInstance = simpleViewModel_AssistedFactoryProvider;
        if (localInstance == null) {
          localInstance = new SwitchingProvider<SimpleViewModel_AssistedFactory>(4);
          simpleViewModel_AssistedFactoryProvider = (Provider<SimpleViewModel_AssistedFactory>) localInstance;
        }
        return (Provider<SimpleViewModel_AssistedFactory>) localInstance;
      }

      /**
       * Maps ids 0 to 4 onto this component's assisted-factory getters; those getters do not
       * memoize, so every get() returns a new factory object.
       */
      private final class SwitchingProvider<T> implements Provider<T> {
        private final int id;

        SwitchingProvider(int id) {
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          switch (id) {
            case 0: // com.bralazo.wk.jetpack.viewmodel.AdViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.getAdViewModel_AssistedFactory();

            case 1: // com.bralazo.wk.jetpack.viewmodel.JokeViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.getJokeViewModel_AssistedFactory();

            case 2: // com.bralazo.wk.jetpack.viewmodel.LoginViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.getLoginViewModel_AssistedFactory();

            case 3: // com.bralazo.wk.jetpack.viewmodel.PayViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.getPayViewModel_AssistedFactory();

            case 4: // com.bralazo.wk.jetpack.viewmodel.SimpleViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.getSimpleViewModel_AssistedFactory();

            // Ids come only from the five getters above, which use 0 to 4; any other value fails
            // with AssertionError.
            default: throw new AssertionError(id);
          }
        }
      }

      /**
       * The fragment must be set before build, or IllegalStateException is thrown.
       */
      private final class FragmentCBuilder implements AppApplication_HiltComponents.FragmentC.Builder {
        private Fragment fragment;

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public AppApplication_HiltComponents.FragmentC build() {
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCImpl(fragment);
        }
      }

      /**
       * The view must be set before build, or IllegalStateException is thrown.
       */
      private final class ViewCBuilder implements AppApplication_HiltComponents.ViewC.Builder {
        private View view;

        @Override
        public ViewCBuilder view(View view) {
          this.view = Preconditions.checkNotNull(view);
          return this;
        }

        @Override
        public AppApplication_HiltComponents.ViewC build() {
          Preconditions.checkBuilderRequirement(view, View.class);
          return new ViewCImpl(view);
        }
      }

      /**
       * Reads the parent activity component's map, so fragment ViewModels resolve through the same
       * assisted factories and singleton repositories as activity ViewModels.
       */
      private final class FragmentCImpl extends AppApplication_HiltComponents.FragmentC {
        private final Fragment fragment;

        private FragmentCImpl(Fragment fragmentParam) {
          this.fragment = fragmentParam;
        }

        @Override
        public Set<ViewModelProvider.Factory> getFragmentViewModelFactory() {
          return Collections.<ViewModelProvider.Factory>singleton(getProvideFactory());
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
          return new ViewWithFragmentCBuilder();
        }

        /**
         * Same inputs as the activity's getProvideFactory, except that the fragment is passed as
         * the owner.
         */
        private ViewModelProvider.Factory getProvideFactory() {
          return ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory.provideFactory(fragment, ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerAppApplication_HiltComponents_SingletonC.this.applicationContextModule), ActivityCImpl.this.getMapOfStringAndProviderOfViewModelAssistedFactoryOf());
        }

        private final class ViewWithFragmentCBuilder implements AppApplication_HiltComponents.ViewWithFragmentC.Builder {
          private View view;

          @Override
          public ViewWithFragmentCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
          }

          @Override
          public AppApplication_HiltComponents.ViewWithFragmentC build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentCImpl(view);
          }
        }

        /**
         * Drops its view argument and declares no bindings.
         */
        private final class ViewWithFragmentCImpl extends AppApplication_HiltComponents.ViewWithFragmentC {
          private ViewWithFragmentCImpl(View viewParam) {
          }
        }
      }

      /**
       * Like ViewWithFragmentCImpl, keeps nothing from the view it receives.
       */
      private final class ViewCImpl extends AppApplication_HiltComponents.ViewC {
        private ViewCImpl(View viewParam) {
        }
      }
    }
  }

  /**
   * The service must be set before build, or IllegalStateException is thrown.
   */
  private final class ServiceCBuilder implements AppApplication_HiltComponents.ServiceC.Builder {
    private Service service;

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public AppApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(service);
    }
  }

  /**
   * Drops the service and adds no bindings.
   */
  private final class ServiceCImpl extends AppApplication_HiltComponents.ServiceC {
    private ServiceCImpl(Service serviceParam) {
    }
  }
}
