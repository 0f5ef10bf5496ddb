/*
 * Gives a CashierPresenter its BizApiService by plain field assignment; run it on each new
 * instance before retailService is read.
 */
package com.braranor.umebiz.presenter;

import com.braranor.umebiz.service.BizApiService;

public final class ScreenServiceInjector {
    /**
     * Writes retailService directly. Null is stored without a check.
     */
    public static void injectService(CashierPresenter instance, BizApiService retailService) {
        instance.retailService = retailService;
    }
}
