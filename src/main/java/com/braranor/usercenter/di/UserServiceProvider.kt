/*
 * Binds UserCenterApi to UserCenterServiceImpl: Dagger builds the implementation and hands it back
 * unchanged as the interface type.
 */
package com.braranor.usercenter.di

import com.braranor.usercenter.service.UserCenterApi
import com.braranor.usercenter.repository.UserCenterServiceImpl
import dagger.Module
import dagger.Provides

@Module
class UserServiceProvider {
    @Provides
    fun provideUserService(service: UserCenterServiceImpl): UserCenterApi = service
}
