/*
 * Presenter typed to PresenterComponent that adds no requests or members.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.umebiz.view.PresenterComponent

class EmptyPresenter : BasePresenter<PresenterComponent>(){
}
