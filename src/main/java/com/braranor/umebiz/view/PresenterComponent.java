/*
 * Interface that adds nothing to BaseView; an implementer needs only BaseView's members.
 */
package com.braranor.umebiz.view;

import com.braranor.baselibrary.mvp.view.BaseView;

public interface PresenterComponent extends BaseView {

}
