/*
 * Declares no members of its own, so it exposes exactly BaseView's contract.
 */
package com.braranor.ordercenter.view;

import com.braranor.baselibrary.mvp.view.BaseView;

public interface OrderDetailComponent extends BaseView {
}
