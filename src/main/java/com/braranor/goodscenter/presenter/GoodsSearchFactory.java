/*
 * Builds ScanPayPresenter objects with a lifecycle provider, a context and a GoodsService. Both
 * get and create delegate to the static createWithDependencies. That method makes a fresh
 * presenter and injects the first two via BaseInjector, then the service via GoodsSearchInjector.
 * No presenter is kept between calls.
 */
package com.braranor.goodscenter.presenter;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import dagger.internal.Factory;

public final class GoodsSearchFactory implements Factory<ScanPayPresenter> {
  private javax.inject.Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private javax.inject.Provider<Context> contextProvider;

  private javax.inject.Provider<com.braranor.goodscenter.service.GoodsService> repositoryProvider;

  public GoodsSearchFactory(javax.inject.Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<com.braranor.goodscenter.service.GoodsService> repositoryProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ScanPayPresenter get() {
    return create();
  }

  public ScanPayPresenter create() {
    return createWithDependencies(lifecycleProvider, contextProvider, repositoryProvider);
  }

  public static ScanPayPresenter createWithDependencies(javax.inject.Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<com.braranor.goodscenter.service.GoodsService> repositoryProvider) {
    // The providers are read once each, lifecycle, context, then repository. Any exception stops
    // the call before the presenter is returned.
    ScanPayPresenter instance = new ScanPayPresenter();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    GoodsSearchInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * Returns a presenter on which none of the injectors has run.
   */
  public static ScanPayPresenter createEmpty() {
    return new ScanPayPresenter();
  }
}
