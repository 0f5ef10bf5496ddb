/*
 * Gives a FormatTypeDetailPresenter its BizApiService by plain field assignment; run it on each
 * new instance before retailService is read; repeats overwrite.
 */
package com.braranor.umebiz.ui.goodManage.factory;

import com.braranor.umebiz.service.BizApiService;

public final class GoodsExportPresenterInjector {
    /**
     * Writes retailService directly. Null is stored without a check.
     */
    public static void injectService(FormatTypeDetailPresenter instance, BizApiService retailService) {
        instance.retailService = retailService;
    }
}
