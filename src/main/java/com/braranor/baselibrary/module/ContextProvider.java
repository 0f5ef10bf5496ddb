/*
 * Adapts an AppModule to the Factory interface so a Context can be requested through get(). Each
 * call goes through the static helpers to the module's getContext without caching, and a null
 * result is turned into a NullPointerException.
 */
package com.braranor.baselibrary.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory {
  private final AppModule contextModule;

  @Override
  public Object get() {
    return getContext();
  }

  public ContextProvider(AppModule contextModule) {
    this.contextModule = contextModule;
  }

  public Context getContext() {
    return provideContext(contextModule);
  }

  public static Context provideContext(AppModule instance) {
    return proxyProvideContext(instance);
  }

  public static ContextProvider create(AppModule contextModule) {
    return new ContextProvider(contextModule);
  }

  public static Context proxyProvideContext(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
