/*
 * View contract that adds nothing beyond what BaseView declares.
 */
package com.braranor.memberCenter.presenter.view;

import com.braranor.baselibrary.mvp.view.BaseView;

public interface MemberCenterRouter extends BaseView {
}
