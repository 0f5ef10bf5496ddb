/*
 * Adapts a LifecycleModule to the Factory interface; get() and the instance getter route to the
 * static proxy. The proxy asks the module for its rxlifecycle LifecycleProvider on each call and
 * throws NullPointerException with a message if it is null. Unlike the other factories it has no
 * create method, and ActivityComponent calls the static proxy directly.
 */
package com.braranor.baselibrary.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LifecycleProvider implements Factory {
  private LifecycleModule lifecycleModule;

  public LifecycleProvider(LifecycleModule lifecycleModule) {
    this.lifecycleModule = lifecycleModule;
  }

  @Override
  public Object get() {
    return getLifecycleProvider();
  }

  public com.trello.rxlifecycle.LifecycleProvider<?> getLifecycleProvider() {
    return provideLifecycleProvider(lifecycleModule);
  }

  public static com.trello.rxlifecycle.LifecycleProvider<?> provideLifecycleProvider(LifecycleModule instance) {
    return proxyProvideLifecycleProvider(instance);
  }

  public static com.trello.rxlifecycle.LifecycleProvider<?> proxyProvideLifecycleProvider(LifecycleModule instance) {
    return Preconditions.checkNotNull(
        instance.getLifecycleProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
