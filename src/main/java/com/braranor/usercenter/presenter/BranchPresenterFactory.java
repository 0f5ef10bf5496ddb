/*
 * Builds a separate BranchPresenter each time it is called, and nothing is cached between callers.
 */
package com.braranor.usercenter.presenter;

public final class BranchPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static BranchPresenter createEmpty() {
		return new BranchPresenter();
	}
}
