/*
 * Binds permission entries to rows with a name and a selectable image that reflects whether the
 * permission is chosen.
 */
package com.braranor.umebiz.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.PermissionBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

/**
 * 功能描述:角色权限适配器
 */
public class RolePermissionAdapter extends WrapperQuickAdapter<PermissionBean, BaseViewHolder> {

	public RolePermissionAdapter() {
		super(R.layout.item_role_permission);
	}

	@Override
	protected void convert(BaseViewHolder helper, PermissionBean item) {
		bindPermission((BaseRecyclerHolder) helper, item);
	}

	protected void bindPermission(BaseRecyclerHolder helper, PermissionBean item) {
		helper.setText(com.braranor.provide.R.id.tvDeviceTitle, item.getPermissionName());

		ImageView cb = helper.getView(com.braranor.provide.R.id.cb);
		// The image is a child click target; its tag carries the row's adapter position and its
		// selected state mirrors getSelect, so a click handler can find and flip the right entry.
		helper.addOnClickListener(com.braranor.provide.R.id.cb);
		cb.setSelected(item.getSelect());
		cb.setTag(helper.getAdapterPosition());
	}
}
