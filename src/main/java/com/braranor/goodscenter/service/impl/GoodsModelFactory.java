package com.braranor.goodscenter.service.impl;

import c.a.b_2;
import com.braranor.goodscenter.data.b.GoodsRepository;
import javax.a.a_2;

public final class GoodsModelFactory implements b_2 {
    private a_2<GoodsRepository> provider;

    @Override
    public Object get() {
        return createModel();
    }

    public GoodsServiceImpl createModel() {
        return createModelFrom(provider);
    }

    /**
     * Each call builds a new GoodsServiceImpl and calls provider.get() once, so repeated calls
     * never share a model.
     */
    public static GoodsServiceImpl createModelFrom(a_2<GoodsRepository> provider) {
        GoodsServiceImpl model = newModel();
        // The repository must be set before the model is returned, because callers get no later
        // chance to set it.
        GoodsModelInjector.setModel(model, provider.get());
        return model;
    }

    public static GoodsServiceImpl newModel() {
        return new GoodsServiceImpl();
    }
}
