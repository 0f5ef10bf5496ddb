/*
 * Sets the presenter's field from outside it, which works because both share a package. A second
 * call replaces the first service.
 */
package com.braranor.umebiz.presenter;

import com.braranor.umebiz.service.BizApiService;

public final class PrinterPresenter2Injector {
    /**
     * Writes retailService directly. Null is stored without a check.
     */
    public static void injectService(PrinterPresenter2 instance, BizApiService retailService) {
        instance.retailService = retailService;
    }
}
