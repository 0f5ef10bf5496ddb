/*
 * Assigns the given BizApiService to the presenter's retailService field, replacing any earlier
 * value.
 */
package com.braranor.umebiz.view;

import com.braranor.umebiz.service.BizApiService;

public final class PresenterServiceInjector {
    public static void injectService(OptionPresenter instance, BizApiService service) {
        instance.retailService = service;
    }
}
