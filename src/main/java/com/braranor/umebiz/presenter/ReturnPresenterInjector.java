/*
 * Writes the given BizApiService into a CustomPayTypePresenter's retailService field, replacing
 * any earlier value.
 */
package com.braranor.umebiz.presenter;

import com.braranor.umebiz.service.BizApiService;

public final class ReturnPresenterInjector {
    public static void injectService(CustomPayTypePresenter instance, BizApiService retailService) {
        instance.retailService = retailService;
    }
}
