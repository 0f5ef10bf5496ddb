/*
 * Writes the given BizApiService into a PrinterPresenter's retailService field, replacing any
 * earlier value.
 */
package com.braranor.umebiz.presenter;

import com.braranor.umebiz.service.BizApiService;

public final class CartPresenterInjector {
    public static void injectService(PrinterPresenter instance, BizApiService retailService) {
        instance.retailService = retailService;
    }
}
