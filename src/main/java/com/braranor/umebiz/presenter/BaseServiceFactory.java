/*
 * Builds RolePresenter instances for injection. The three providers are stored at construction and
 * are not called until get or create runs. Each such call makes a new presenter and fills its
 * lifecycle provider and context through BaseInjector, then its retailService through
 * ServiceBaseInjector.
 */
package com.braranor.umebiz.presenter;

import android.content.Context;
import dagger.internal.Factory;
import com.trello.rxlifecycle.LifecycleProvider;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.umebiz.service.BizApiService;
import javax.inject.Provider;

public final class BaseServiceFactory implements Factory<RolePresenter> {

    private Provider<LifecycleProvider<?>> lifecycleProvider;
    private Provider<Context> contextProvider;
    private Provider<BizApiService> serviceProvider;

    public BaseServiceFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<BizApiService> serviceProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public RolePresenter get() {
        return this.create();
    }

    public RolePresenter create() {
        return createInstance(this.lifecycleProvider, this.contextProvider, this.serviceProvider);
    }

    /**
     * Each provider's get() is called once per presenter in the order lifecycle, context, service,
     * and no null check is made here.
     */
    public static RolePresenter createInstance(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<BizApiService> serviceProvider) {
        RolePresenter instance = newInstance();
        BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
        BaseInjector.injectContext(instance, contextProvider.get());
        ServiceBaseInjector.injectService(instance, serviceProvider.get());
        return instance;
    }

    /**
     * A presenter from this method has none of the three values set until an injector assigns
     * them.
     */
    public static RolePresenter newInstance() {
        return new RolePresenter();
    }
}
