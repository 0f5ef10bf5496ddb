/*
 * Adapts an ActivityModule to the Factory interface: get() passes through getActivity and the
 * static helpers to the module's getActivity. That method is called anew on every request, with
 * nothing cached here. A null Activity becomes a NullPointerException with the given message.
 */
package com.braranor.baselibrary.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityProvider implements Factory {
  private final ActivityModule activityModule;

  @Override
  public Object get() {
    return getActivity();
  }

  public ActivityProvider(ActivityModule activityModule) {
    this.activityModule = activityModule;
  }

  public Activity getActivity() {
    return provideActivity(activityModule);
  }

  public static Activity provideActivity(ActivityModule instance) {
    return proxyProvideActivity(instance);
  }

  public static ActivityProvider create(ActivityModule activityModule) {
    return new ActivityProvider(activityModule);
  }

  public static Activity proxyProvideActivity(ActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.getActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
