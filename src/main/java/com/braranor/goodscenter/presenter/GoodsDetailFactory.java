/*
 * Creates BarCodePresenter objects and injects their collaborators. Calls to get and create both
 * reach the static createWithDependencies. It builds a fresh presenter, gives it the lifecycle
 * provider and context through BaseInjector, and assigns goodsService through GoodsDetailInjector.
 * The factory holds only the three providers, so every call returns a distinct presenter.
 */
package com.braranor.goodscenter.presenter;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import dagger.internal.Factory;

public final class GoodsDetailFactory implements Factory<BarCodePresenter> {
  private javax.inject.Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private javax.inject.Provider<Context> contextProvider;

  private javax.inject.Provider<com.braranor.goodscenter.service.GoodsService> repositoryProvider;

  public GoodsDetailFactory(javax.inject.Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<com.braranor.goodscenter.service.GoodsService> repositoryProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BarCodePresenter get() {
    return create();
  }

  public BarCodePresenter create() {
    return createWithDependencies(lifecycleProvider, contextProvider, repositoryProvider);
  }

  public static BarCodePresenter createWithDependencies(javax.inject.Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<com.braranor.goodscenter.service.GoodsService> repositoryProvider) {
    // Each provider is asked once, in the order lifecycle, context, repository. Whether objects
    // are reused across presenters is up to the providers.
    BarCodePresenter instance = new BarCodePresenter();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    GoodsDetailInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * Returns a presenter with no dependencies injected by this factory.
   */
  public static BarCodePresenter createEmpty() {
    return new BarCodePresenter();
  }
}
