/*
 * Builds GoodsServiceImpl instances for dependency injection. get and createModel both defer to
 * createModelFrom, which makes a bare service with newModel and then fills its repository through
 * GoodsModelInjector.
 */
package com.braranor.goodscenter.service.impl;

import dagger.internal.Factory;
import com.braranor.goodscenter.data.repository.GoodsRepository;
import javax.inject.Provider;

public final class GoodsModelFactory implements Factory {
    private Provider<GoodsRepository> provider;

    public GoodsModelFactory(Provider<GoodsRepository> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return createModel();
    }

    public GoodsServiceImpl createModel() {
        return createModelFrom(provider);
    }

    public static GoodsServiceImpl createModelFrom(Provider<GoodsRepository> provider) {
        GoodsServiceImpl model = newModel();
        // The repository is pulled from the provider on every call, so each service gets whatever
        // the provider yields at that moment.
        GoodsModelInjector.setModel(model, provider.get());
        return model;
    }

    public static GoodsServiceImpl newModel() {
        return new GoodsServiceImpl();
    }
}
