/*
 * Lists the goods offered inside a package choice, each with a price difference, a status, a
 * picture, a quantity stepper and an optional inline price editor. Stepper, price, confirm and
 * picture taps go to the adapter's child click listener. Rows with isHot set show the selected
 * icon and the stepper. Editing a price follows a fixed order: setEditingPosition marks a row, and
 * a rebind captures that row's EditText and attaches an input filter. commitPriceEdit then stores
 * the parsed text, tells the listener and clears the state.
 */
package com.braranor.umebiz.ui.goodManage.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.protocol.CateringGoodInfo;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.utils.ImageLoader;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.invoicecenter.print.support.AmountUtils;
import com.braranor.umebiz.R;

public class FoodsInPackageChooseAdapter extends WrapperQuickAdapter<CateringGoodInfo, BaseViewHolder>  {

    /**
     * -1 means no row is being edited; any other value is the adapter position whose price field
     * is live.
     */
    private int editingPosition = -1;

    private EditText priceEditText;

    private boolean priceEditable = true;

    private OnPriceUpdateListener priceListener;

    public interface OnPriceUpdateListener{
        void onPriceUpdated(CateringGoodInfo good);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CateringGoodInfo item) {
        bindItem((BaseRecyclerHolder)baseViewHolder, item);
    }

    public FoodsInPackageChooseAdapter() {
        super(R.layout.item_foods_in_package_choose);
    }

    protected void bindItem(final BaseRecyclerHolder viewHolder, final CateringGoodInfo item) {
        TextView tvGoodStatus = (TextView) viewHolder.getView(R.id.tv_good_status);
        ImageView tvGoodPic = (ImageView)viewHolder.getView(R.id.tv_good_pic);
        viewHolder.setText(R.id.tv_good_name, item.productName);


        double realPrice;
        // DEFAULT_NEW_PRICE marks a good with no price difference set; it is shown as zero with a
        // plus sign.
        if (item.updatePrice != CateringGoodInfo.DEFAULT_NEW_PRICE)
            realPrice = item.updatePrice;
        else
            realPrice = 0;
        // The sign is written by hand in front of the absolute value, e.g. -2.5 becomes "-" plus
        // the formatted 2.5, and 0 gets "+".
        if(realPrice >= 0)
            viewHolder.setText(R.id.tv_good_price, "+" + CommonUtils.INSTANCE.formatPriceOneDecimal(realPrice));
        else
            viewHolder.setText(R.id.tv_good_price, "-" + CommonUtils.INSTANCE.formatPriceOneDecimal(Math.abs(realPrice)));
        if(item.productStatus==CateringGoodInfo.FOOD_STATUS_OVER){
            tvGoodStatus.setVisibility(View.VISIBLE);
            tvGoodStatus.setText(R.string.sale_over);
        }else if(item.productStatus == CateringGoodInfo.FOOD_STATUS_STOP){
            tvGoodStatus.setVisibility(View.VISIBLE);
            tvGoodStatus.setText(R.string.sale_stop);
        }else{
            tvGoodStatus.setVisibility(View.GONE);
        }
        if(item.productIcon1 != null){
            ImageLoader.INSTANCE.loadImage(BaseApplication.context, item.productIcon1+"/300", tvGoodPic);
        }else {
            ImageLoader.INSTANCE.loadResourceImage(BaseApplication.context, R.mipmap.members_mo, tvGoodPic);
        }
        viewHolder.setVisible(R.id.iv_selected, item.isHot);
        viewHolder.setVisible(R.id.view_edit_count, item.isHot);
        viewHolder.setText(R.id.tv_count, String.valueOf(item.productQuantity));
        viewHolder.addOnClickListener(R.id.iv_del_count);
        viewHolder.addOnClickListener(R.id.iv_add_count);

        if(priceEditable) {
            viewHolder.setVisible(R.id.iv_price, item.isHot);
            viewHolder.addOnClickListener(R.id.tv_good_price);
        }else{
            viewHolder.setVisible(R.id.iv_price, false);
        }
        viewHolder.addOnClickListener(R.id.tv_sure);
        viewHolder.addOnClickListener(R.id.tv_good_pic);

        final EditText editPrice = (EditText)viewHolder.getView(R.id.edit_modify_price);
        // Watchers are kept in the view's tag because row views are recycled. Removing the old one
        // stops a reused field from applying the input rules of a row it no longer shows.
        TextWatcher oldWatcher = (TextWatcher) editPrice.getTag(R.id.edit_modify_price);
        if(oldWatcher != null) {
            editPrice.removeTextChangedListener(oldWatcher);
            editPrice.setTag(R.id.edit_modify_price, null);
        }
        // Only the editing row gets a watcher and becomes priceEditText, so the row must be
        // rebound after setEditingPosition before commitPriceEdit can read anything.
        if(editingPosition == viewHolder.getAdapterPosition()) {
            priceEditText = editPrice;
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = s.toString();
                    // Without table ordering, everything from the dot onward is cut, e.g. 12.5
                    // becomes 12. With table ordering, one decimal is kept, e.g. 12.34 becomes
                    // 12.3. The setText call fires this watcher again, but the shortened text no
                    // longer matches either rule, so it stops.
                    if(!BaseApplication.context.isTableOrderEnabled()) {
                        if (temp.contains(".")) {
                            String deleteDot = temp.substring(0, temp.indexOf("."));
                            editPrice.setText(deleteDot);
                            editPrice.setSelection(deleteDot.length());
                        }
                    }else {
                        if(temp.contains(".") && temp.substring(temp.indexOf(".")+1, temp.length()).length()>1){
                            String deleteDot = temp.substring(0, temp.indexOf(".")+2);
                            editPrice.setText(deleteDot);
                            editPrice.setSelection(deleteDot.length());
                        }

                    }
                }
            };
            editPrice.addTextChangedListener(watcher);
            editPrice.setTag(R.id.edit_modify_price, watcher);
        }

        viewHolder.setVisible(R.id.tv_sure, editingPosition == viewHolder.getAdapterPosition());

    }

    public int getEditingPosition() {
        return editingPosition;
    }

    /**
     * With no editing row or no captured field, nothing is saved, but the state is still cleared
     * and all rows rebind, which hides the confirm button.
     */
    public void commitPriceEdit() {
        if(editingPosition != -1 && priceEditText != null) {
            CateringGoodInfo good = getItem(editingPosition);
            // The typed text becomes the good's updatePrice, which bindItem then shows in place of
            // the default.
            good.updatePrice = AmountUtils.parseAmount(priceEditText.getText().toString());
            if(priceListener != null){
                priceListener.onPriceUpdated(getItem(this.editingPosition));
            }
        }
        priceEditText = null;
        editingPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Drops any captured field and does not rebind, so the caller must refresh the row for
     * bindItem to attach the editor.
     */
    public void setEditingPosition(int editingPosition) {
        priceEditText = null;
        this.editingPosition = editingPosition;
    }

    public void setOnPriceNotifyListener(OnPriceUpdateListener priceListener){
        this.priceListener = priceListener;
    }

    /**
     * Takes effect only when rows are next bound.
     */
    public void setPriceEditable(boolean editable) {
        this.priceEditable = editable;
    }
}
