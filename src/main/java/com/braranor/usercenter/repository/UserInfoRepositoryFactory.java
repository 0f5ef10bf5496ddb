/*
 * Creates a new UserCenterServiceImpl on every get(). It hands the service the
 * UserCenterRepository taken from the provider at that moment, through UserInfoRepositoryInjector.
 * Only the provider is stored, never a built service.
 */
package com.braranor.usercenter.repository;

import com.braranor.usercenter.data.repository.UserCenterRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserInfoRepositoryFactory implements Factory {
	private Provider<UserCenterRepository> dataSource;

	public UserInfoRepositoryFactory(Provider<UserCenterRepository> dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public Object get() {
		return createInstance();
	}

	public UserCenterServiceImpl createInstance() {
		return provideInstance(dataSource);
	}

	public static UserCenterServiceImpl provideInstance(
			Provider<UserCenterRepository> dataSource) {
		UserCenterServiceImpl service = new UserCenterServiceImpl();
		UserInfoRepositoryInjector.injectDataSource(service, dataSource.get());
		return service;
	}

	/**
	 * Returns a service whose repository field has not been set.
	 */
	public static UserCenterServiceImpl newInstance() {
		return new UserCenterServiceImpl();
	}
}
