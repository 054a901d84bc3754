/*
 * Builds the Dagger component tree Hilt uses for the app: a singleton root, an activity-retained
 * child, and activity, fragment, view, view-with-fragment and service components beneath it. Each
 * parent gets its children from builder modules, whose @Binds methods expose the child's Builder
 * under Hilt's builder type. Hilt's managers fetch those builders through the entry-point
 * interfaces the parent implements. Application and activity injection run through the injector
 * interfaces implemented by SingletonC and ActivityC.
 */
package com.bralazo.wk;

import androidx.hilt.lifecycle.ViewModelFactoryModules;

import com.bralazo.wk.jetpack.viewmodel.AdViewModel_HiltModule;
import com.bralazo.wk.jetpack.viewmodel.JokeViewModel_HiltModule;
import com.bralazo.wk.jetpack.viewmodel.LoginViewModel_HiltModule;
import com.bralazo.wk.jetpack.viewmodel.PayViewModel_HiltModule;
import com.bralazo.wk.jetpack.viewmodel.SimpleViewModel_HiltModule;
import com.bralazo.wk.ui.ADActivity_GeneratedInjector;
import com.bralazo.wk.ui.FadeBackActivity_GeneratedInjector;
import com.bralazo.wk.ui.LoginActivity_GeneratedInjector;
import com.bralazo.wk.ui.PayActivity_GeneratedInjector;
import com.bralazo.wk.ui.ResultActivity_GeneratedInjector;
import com.bralazo.wk.ui.SplashActivity_GeneratedInjector;
import com.bralazo.wk.ui.UserInfoActivity_GeneratedInjector;
import com.bralazo.wk.video.VideoPlayActivity_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * The class only groups the nested types, and the private constructor stops it from being
 * instantiated.
 */
public final class AppApplication_HiltComponents {
  private AppApplication_HiltComponents() {
  }

  /**
   * Leaf component for views inside a fragment and a child of FragmentC; with no modules of its
   * own it sees only the bindings of its ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extending Hilt's builder interface lets this Builder be bound to that type in
     * ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Leaf view component under ActivityC, likewise without modules.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Direct child of SingletonC, so services get singleton bindings but none from activity
   * components.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Child of ActivityC. Its entry points let Hilt read the fragment's default ViewModel factory
   * and build a ViewWithFragmentC from it.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class,
          DefaultViewModelFactories.FragmentModule.class,
          ViewModelFactoryModules.FragmentModule.class
      }
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements AppApplication_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Sits between SingletonC and ActivityC. The five ViewModel modules are installed here, so their
   * bindings resolve at this level for every activity component built beneath it.
   */
  @Subcomponent(
      modules = {
          AdViewModel_HiltModule.class,
          ActivityCBuilderModule.class,
          JokeViewModel_HiltModule.class,
          LoginViewModel_HiltModule.class,
          PayViewModel_HiltModule.class,
          SimpleViewModel_HiltModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Has one injection method for each injector interface it extends, so injection methods exist
   * here only for the listed activities. It adds builder modules for FragmentC and ViewC, plus the
   * activity ViewModel factory modules.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          DefaultViewModelFactories.ActivityModule.class,
          HiltWrapper_ActivityModule.class,
          ViewModelFactoryModules.ActivityModule.class
      }
  )
  public abstract static class ActivityC implements ShareActivity_GeneratedInjector,
      ADActivity_GeneratedInjector,
      FadeBackActivity_GeneratedInjector,
      LoginActivity_GeneratedInjector,
      PayActivity_GeneratedInjector,
      ResultActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      UserInfoActivity_GeneratedInjector,
      VideoPlayActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @dagger.Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @dagger.Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed on ActivityC, making each fragment component a child of an activity component.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @dagger.Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, so each activity component is built from that retained parent.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }
}
