/*
 * Sets BizApiService on an already constructed CategoryListPresenter; a null instance fails with
 * NullPointerException at the field write.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import com.braranor.umebiz.service.BizApiService;

public final class GoodsSortPresenterInjector {
    /**
     * Writes retailService directly. Null is stored without a check.
     */
    public static void injectService(CategoryListPresenter instance, BizApiService retailService) {
        instance.retailService = retailService;
    }
}
