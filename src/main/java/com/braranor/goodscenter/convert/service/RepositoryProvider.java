/*
 * Supplies a GoodsService by asking a GoodsServiceCaster to turn a GoodsServiceImpl into the
 * service. The calls form one chain: get goes to provideRepository, which passes the stored fields
 * to the static helpers. Those helpers resolve the impl, convert it with asService, and reject a
 * null result.
 */
package com.braranor.goodscenter.convert.service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryProvider implements Factory {
    private GoodsServiceCaster apiModule;

    private javax.inject.Provider<com.braranor.goodscenter.service.impl.GoodsServiceImpl> clientProvider;

    public RepositoryProvider(GoodsServiceCaster apiModule, javax.inject.Provider<com.braranor.goodscenter.service.impl.GoodsServiceImpl> clientProvider) {
        this.apiModule = apiModule;
        this.clientProvider = clientProvider;
    }

    @Override
    public Object get() {
        return provideRepository();
    }

    public com.braranor.goodscenter.service.GoodsService provideRepository() {
        return RepositoryProvider.provideRepositoryFromProvider(apiModule, clientProvider);
    }

    public static com.braranor.goodscenter.service.GoodsService provideRepositoryFromProvider(GoodsServiceCaster instance, javax.inject.Provider<com.braranor.goodscenter.service.impl.GoodsServiceImpl> client) {
        // The impl is resolved once per call, so the provider decides whether repeated calls see
        // the same object or a new one.
        return RepositoryProvider.provideRepositoryFromClient(instance, client.get());
    }

    public static com.braranor.goodscenter.service.GoodsService provideRepositoryFromClient(GoodsServiceCaster instance, com.braranor.goodscenter.service.impl.GoodsServiceImpl client) {
        // A null from asService throws NullPointerException with this message instead of being
        // returned.
        return Preconditions.checkNotNull(instance.asService(client),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
