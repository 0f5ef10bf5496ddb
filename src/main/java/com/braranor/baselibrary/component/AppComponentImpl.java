/*
 * Builds the application-level component from one AppModule passed through the builder. Its
 * Context is served through a memoized provider, so the module is asked only on the first
 * getContext call.
 */
package com.braranor.baselibrary.component;

import android.content.Context;

import com.braranor.baselibrary.module.AppModule;
import com.braranor.baselibrary.module.ContextProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
  private Provider<Context> contextProvider;

  private AppComponentImpl(AppComponentBuilder builder) {
    initialize(builder);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponentBuilder builder) {

    this.contextProvider = DoubleCheck.provider(ContextProvider.create(builder.contextModule));
  }

  @Override
  public Context getContext() {
    // A null Context from the module makes this throw instead of returning.
    return contextProvider.get();
  }

  public static final class AppComponentBuilder {
    private AppModule contextModule;

    private AppComponentBuilder() {}

    public AppComponent build() {
      if (contextModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    /**
     * Rejects null immediately; build throws IllegalStateException only if this setter was never
     * called.
     */
    public AppComponentBuilder setContextModule(AppModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }
  }
}
