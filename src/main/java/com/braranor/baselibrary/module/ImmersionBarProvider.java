/*
 * Adapts an ActivityModule to the Factory interface for the ImmersionBar: get() routes through the
 * static helpers to the module's getImmersionBar on every call, caching nothing itself.
 * ActivityComponent wraps it in DoubleCheck so the bar is reused.
 */
package com.braranor.baselibrary.module;

import com.gyf.barlibrary.ImmersionBar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImmersionBarProvider implements Factory {
    private final ActivityModule immersionBarModule;

    @Override
    public Object get() {
        return getImmersionBar();
    }

    public ImmersionBarProvider(ActivityModule immersionBarModule) {
        this.immersionBarModule = immersionBarModule;
    }

    public ImmersionBar getImmersionBar() {
        return provideImmersionBar(immersionBarModule);
    }

    public static ImmersionBar provideImmersionBar(ActivityModule instance) {
        return proxyProvideImmersionBar(instance);
    }

    public static ImmersionBarProvider create(ActivityModule immersionBarModule) {
        return new ImmersionBarProvider(immersionBarModule);
    }

    public static ImmersionBar proxyProvideImmersionBar(ActivityModule instance) {
        // A null ImmersionBar from the module throws NullPointerException here instead of being
        // handed to callers.
        return Preconditions.checkNotNull(
                instance.getImmersionBar(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
