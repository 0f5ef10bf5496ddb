/*
 * Builds ShiftPresenter2 instances for dependency injection. Each get() call creates a new
 * presenter and asks each provider for its current value. It injects the lifecycle provider and
 * context through BaseInjector, then the UserCenterApi through ScreenRepositoryInjector. Nothing
 * is cached, so two get() calls give two separate presenters.
 */
package com.braranor.usercenter.presenter;

import android.content.Context;

import com.trello.rxlifecycle.LifecycleProvider;
import com.braranor.usercenter.service.UserCenterApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ControllerFactory implements Factory {
	private Provider<LifecycleProvider<?>> lifecycleProvider;
	private Provider<Context> context;
	private Provider<UserCenterApi> dataSource;

	public ControllerFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> context, Provider<UserCenterApi> dataSource) {
		this.lifecycleProvider = lifecycleProvider;
		this.context = context;
		this.dataSource = dataSource;
	}

	@Override
	public Object get() {
		return createInstance();
	}

	public ShiftPresenter2 createInstance() {
		return provideInstance(lifecycleProvider, context, dataSource);
	}

	/**
	 * Static so that code holding the three providers can build a presenter without a factory
	 * instance. Each provider's get() runs once per call.
	 */
	public static ShiftPresenter2 provideInstance(
			Provider<LifecycleProvider<?>> lifecycleProvider,
			Provider<Context> context,
			Provider<UserCenterApi> dataSource) {
		ShiftPresenter2 presenter = new ShiftPresenter2();
		com.braranor.baselibrary.injector.BaseInjector.injectLifecycleProvider(presenter, lifecycleProvider.get());
		com.braranor.baselibrary.injector.BaseInjector.injectContext(presenter, context.get());
		ScreenRepositoryInjector.injectRepository(presenter, dataSource.get());
		return presenter;
	}

	/**
	 * Plain constructor call: unlike provideInstance, it injects no lifecycle provider, context or
	 * service.
	 */
	public static ShiftPresenter2 newInstance() {
		return new ShiftPresenter2();
	}
}
