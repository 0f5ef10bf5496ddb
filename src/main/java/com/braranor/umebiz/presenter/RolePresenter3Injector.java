/*
 * Gives a RolePresenter3 its BizApiService by plain field assignment; run it on each new instance
 * before retailService is read.
 */
package com.braranor.umebiz.presenter;

import com.braranor.umebiz.service.BizApiService;

public final class RolePresenter3Injector {
    /**
     * Writes retailService directly. Null is stored without a check.
     */
    public static void injectService(RolePresenter3 instance, BizApiService retailService) {
        instance.retailService = retailService;
    }
}
