/*
 * Builds ChannelStatusPresenter instances for dependency injection. Every get() makes a new
 * presenter and pulls the lifecycle provider, context and UserCenterApi from their providers at
 * call time. BaseInjector injects the first two, then PresenterInjector writes the service into
 * userService. The factory keeps only the providers, never a built presenter, so repeated calls
 * never share one.
 */
package com.braranor.usercenter.presenter;

import android.content.Context;

import com.trello.rxlifecycle.LifecycleProvider;
import com.braranor.usercenter.service.UserCenterApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterFactory implements Factory {
	private Provider<LifecycleProvider<?>> lifecycleProvider;
	private Provider<Context> context;
	private Provider<UserCenterApi> dataSource;

	public PresenterFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> context, Provider<UserCenterApi> dataSource) {
		this.lifecycleProvider = lifecycleProvider;
		this.context = context;
		this.dataSource = dataSource;
	}

	@Override
	public Object get() {
		return createInstance();
	}

	public ChannelStatusPresenter createInstance() {
		return provideInstance(lifecycleProvider, context, dataSource);
	}

	/**
	 * Static form of createInstance. It calls each provider's get() once and injects in a fixed
	 * order: lifecycle, then context, then service.
	 */
	public static ChannelStatusPresenter provideInstance(
			Provider<LifecycleProvider<?>> lifecycleProvider,
			Provider<Context> context,
			Provider<UserCenterApi> dataSource) {
		ChannelStatusPresenter presenter = new ChannelStatusPresenter();
		com.braranor.baselibrary.injector.BaseInjector.injectLifecycleProvider(presenter, lifecycleProvider.get());
		com.braranor.baselibrary.injector.BaseInjector.injectContext(presenter, context.get());
		PresenterInjector.injectModel(presenter, dataSource.get());
		return presenter;
	}

	/**
	 * Skips all injection, so the returned presenter's service field is not set here.
	 */
	public static ChannelStatusPresenter newInstance() {
		return new ChannelStatusPresenter();
	}
}
