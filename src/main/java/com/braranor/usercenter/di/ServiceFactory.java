/*
 * Returns the module's UserCenterApi unchanged when it is non-null. A null result throws
 * NullPointerException with the given message at wiring time.
 */
package com.braranor.usercenter.di;

import com.braranor.usercenter.repository.UserCenterServiceImpl;
import com.braranor.usercenter.service.UserCenterApi;

import dagger.internal.Preconditions;

/**
 * Provider of UserServiceProvider.provideUserService: hands the remote source to the module and
 * checks that it returned a service.
 */
public final class ServiceFactory {
    public static UserCenterApi checkedService(UserServiceProvider module, UserCenterServiceImpl service) {
        return Preconditions.checkNotNull(module.provideUserService(service),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
