/*
 * Each call returns a new presenter from its no-argument constructor; nothing is cached.
 */
package com.braranor.memberCenter.presenter;

public final class ContextHelperFactory {
	/**
	 * No fields are injected here; DaggerMemberCenterComponent sets them afterwards.
	 */
	public static MemberInfoPresenter createEmpty() {
		return new MemberInfoPresenter();
	}
}
