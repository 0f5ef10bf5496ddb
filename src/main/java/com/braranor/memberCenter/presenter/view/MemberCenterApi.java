package com.braranor.memberCenter.presenter.view;

import com.braranor.baselibrary.mvp.view.BaseView;

/**
 * @Description: 会员中心view接口
 */
public interface MemberCenterApi extends BaseView {
}
