/*
 * Assembles per-page objects from an ActivityModule, a LifecycleModule and an AppComponent, all
 * supplied through the nested builder. The Activity and ImmersionBar come from module factories
 * wrapped in DoubleCheck, so each module method runs once and its result is reused. The Context is
 * forwarded from the AppComponent, and the lifecycle provider is fetched from the LifecycleModule
 * on every call.
 */
package com.braranor.baselibrary.component;

import android.app.Activity;
import android.content.Context;

import com.gyf.barlibrary.ImmersionBar;
import com.braranor.baselibrary.module.ActivityModule;
import com.braranor.baselibrary.module.ActivityProvider;
import com.braranor.baselibrary.module.ImmersionBarProvider;
import com.braranor.baselibrary.module.LifecycleModule;
import com.braranor.baselibrary.module.LifecycleProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityComponent implements PageComponent {
  private Provider<Activity> activityProvider;

  private AppComponent appComponent;

  private LifecycleModule lifecycleModule;

  private Provider<ImmersionBar> immersionBarProvider;

  private ActivityComponent(ActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static ActivityComponentBuilder builder() {
    return new ActivityComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ActivityComponentBuilder builder) {

    this.activityProvider = DoubleCheck.provider(ActivityProvider.create(builder.activityModule));

    this.appComponent = builder.appComponent;

    this.lifecycleModule = builder.lifecycleModule;

    // Built from the same ActivityModule as the Activity; the module is first asked for the bar on
    // the first getImmersionBar call, not here.
    this.immersionBarProvider = DoubleCheck.provider(ImmersionBarProvider.create(builder.activityModule));
  }

  @Override
  public Context getContext() {
    // A null Context from the application component becomes a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public com.trello.rxlifecycle.LifecycleProvider<?> getLifecycleProvider() {
    // Not cached: each call asks the LifecycleModule again through the static proxy.
    return LifecycleProvider.proxyProvideLifecycleProvider(lifecycleModule);
  }

  @Override
  public ImmersionBar getImmersionBar() {
    return immersionBarProvider.get();
  }

  public static final class ActivityComponentBuilder {
    private ActivityModule activityModule;

    private LifecycleModule lifecycleModule;

    private AppComponent appComponent;

    private ActivityComponentBuilder() {}

    /**
     * Checks run in a fixed order, so if several parts are missing only the first one is named in
     * the exception, ActivityModule before LifecycleModule before AppComponent.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (lifecycleModule == null) {
        throw new IllegalStateException(LifecycleModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ActivityComponent(this);
    }

    public ActivityComponentBuilder setActivityModule(ActivityModule activityModule) {
      // Each setter throws NullPointerException on null, so build's checks only catch setters that
      // were never called.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public ActivityComponentBuilder setLifecycleModule(LifecycleModule lifecycleModule) {
      this.lifecycleModule = Preconditions.checkNotNull(lifecycleModule);
      return this;
    }

    public ActivityComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
