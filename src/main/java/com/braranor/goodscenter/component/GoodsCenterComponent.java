/*
 * Marker view contract for the goods center that adds nothing beyond BaseView.
 */
package com.braranor.goodscenter.component;

import com.braranor.baselibrary.mvp.view.BaseView;

public interface GoodsCenterComponent extends BaseView {
}
