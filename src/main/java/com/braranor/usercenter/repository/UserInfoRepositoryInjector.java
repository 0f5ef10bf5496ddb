/*
 * Writes the repository straight into the service's repository field, overwriting any earlier
 * value.
 */
package com.braranor.usercenter.repository;

import com.braranor.usercenter.data.repository.UserCenterRepository;

public final class UserInfoRepositoryInjector {
	public static void injectDataSource(UserCenterServiceImpl service, UserCenterRepository repository) {
		service.repository = repository;
	}
}
