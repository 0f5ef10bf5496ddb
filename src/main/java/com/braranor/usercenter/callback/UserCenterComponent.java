/*
 * Marks the user center's view contract without adding anything to BaseView.
 */
package com.braranor.usercenter.callback;

import com.braranor.baselibrary.mvp.view.BaseView;

public interface UserCenterComponent extends BaseView {

}
