/*
 * Binds user records to rows of user code, employee number, role, name and status text.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;
import com.braranor.umebiz.data.protocol.UserBean;

/**
 * 功能：用户列表适配器
 */
public class UserAdapter extends WrapperQuickAdapter<UserBean, BaseViewHolder> {

	public UserAdapter() {
		super(R.layout.item_user);
	}

	@Override
	protected void convert(BaseViewHolder helper, UserBean item) {
		bindUser((BaseRecyclerHolder) helper, item);
	}

	protected void bindUser(BaseRecyclerHolder helper, UserBean item) {
		helper.setText(R.id.tv_user_id, item.getUserCode());
		// A null employee number shows as an empty string.
		helper.setText(R.id.tv_user_numbering, item.getEmployeeNo()!=null ? item.getEmployeeNo() : "");
		helper.setText(R.id.tv_user_role, item.getRoleName());
		helper.setText(R.id.tv_user_name, item.getUserName());
		// The status text comes from the value getUserStatusStringId returns for the user's
		// status.
		helper.setText(R.id.tv_user_status, item.getUserStatusStringId(item.getUserStatus()));
	}

}
