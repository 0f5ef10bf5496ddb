/*
 * Holds a BizApiService for a presenter bound to ViewComponent and defines no requests of its own.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.umebiz.view.ViewComponent
import com.braranor.umebiz.service.BizApiService

class CashierPresenter: BasePresenter<ViewComponent>() {

    lateinit var retailService: BizApiService

}
