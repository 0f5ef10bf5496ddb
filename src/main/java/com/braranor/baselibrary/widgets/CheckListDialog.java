/*
 * Lists the amount taken per payment way: cash, bank card, wallet and yyk, then each custom pay
 * type. The same rows are kept in a CheckDataForCatering so print can send them to PrintService.
 * The BaseDialog constructor calls onResult before this class's field initializers and constructor
 * body run. So onResult binds the list container and buttons first, then checkData is created,
 * then the constructor fills both the visible list and the ticket rows. The print button only
 * disables itself and passes the button to PrintListener; printing happens when print is called.
 */
package com.braranor.baselibrary.widgets;

import com.braranor.baselibrary.data.beans.CheckDataForCatering;
import com.braranor.invoicecenter.print.service.PrintService;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braranor.baselibrary.R;
import com.braranor.baselibrary.data.beans.CheckDataForCatering2;
import com.braranor.baselibrary.data.beans.HandOverDataForCatering;
import com.braranor.baselibrary.utils.CommonUtils;

import java.util.List;

public class CheckListDialog extends BaseDialog {
    /**
     * Assigned in onResult during the super constructor; it has no initializer, so that value
     * survives. Giving it an initializer, even null, would reset it after super returns and break
     * the constructor's first statement.
     */
    LinearLayout contentLayout;
    ScrollView scrollView;
    private PrintListener printListener;
    /** The amounts shown, kept for print(). */
    private final CheckDataForCatering checkData = new CheckDataForCatering();

    /**
     * Any amount may be null; addPrintRow stores 0 for it on the ticket.
     */
    public CheckListDialog(Context context, Double cashAmount, Double bankAmount, Double walletAmount, Double yykAmount,
                           List<CheckDataForCatering2.CheckCustomPayType> list) {
        super(context);
        // Clears whatever the layout put in the container, so the list holds only the rows added
        // here.
        contentLayout.removeAllViews();
        // The ticket unboxes these and prints the two times, none of which the dialog has.
        checkData.orderAmountQuantity = checkData.receiveAmountQuantity = checkData.refundTotalAmount = 0.0;
        checkData.orderQuantity = checkData.blankoutOrderAmount = 0;
        checkData.businessTime = checkData.changeTime = "";

        View cashItem=LayoutInflater.from(context).inflate(R.layout.item_check_pay_type_list,null);
        TextView cashName=cashItem.findViewById(R.id.tv_pay_type_name);
        TextView cashValue=cashItem.findViewById(R.id.tv_pay_type_amount);
        cashName.setText(context.getString(R.string.cash_register));
        cashValue.setText(CommonUtils.INSTANCE.formatCurrency(cashAmount));
        contentLayout.addView(cashItem);
        // The ticket row takes its name from the TextView, so the screen and the ticket use the
        // same localized label.
        addPrintRow(cashName.getText().toString(), cashAmount);

        View bankItem=LayoutInflater.from(context).inflate(R.layout.item_check_pay_type_list,null);
        TextView bankName=bankItem.findViewById(R.id.tv_pay_type_name);
        TextView bankValue=bankItem.findViewById(R.id.tv_pay_type_amount);
        bankName.setText(context.getString(R.string.bank_swipe_card));
        bankValue.setText(CommonUtils.INSTANCE.formatCurrency(bankAmount));
        contentLayout.addView(bankItem);
        addPrintRow(bankName.getText().toString(), bankAmount);

        View walletItem=LayoutInflater.from(context).inflate(R.layout.item_check_pay_type_list,null);
        TextView walletName=walletItem.findViewById(R.id.tv_pay_type_name);
        TextView walletValue=walletItem.findViewById(R.id.tv_pay_type_amount);
        walletName.setText(context.getString(R.string.wallet_register));
        walletValue.setText(CommonUtils.INSTANCE.formatCurrency(walletAmount));
        contentLayout.addView(walletItem);
        addPrintRow(walletName.getText().toString(), walletAmount);


        View yykItem=LayoutInflater.from(context).inflate(R.layout.item_check_pay_type_list,null);
        TextView yykName=yykItem.findViewById(R.id.tv_pay_type_name);
        TextView yykValue=yykItem.findViewById(R.id.tv_pay_type_amount);
        yykName.setText(context.getString(R.string.pay_type_yyk));
        yykValue.setText(CommonUtils.INSTANCE.formatCurrency(yykAmount));
        contentLayout.addView(yykItem);
        addPrintRow(yykName.getText().toString(), yykAmount);

        // Custom pay types follow the four fixed rows in list order; a null or empty list adds
        // none.
        if(list!=null&&list.size()>0){
            for(CheckDataForCatering2.CheckCustomPayType payType:list){
                View payTypeItem=LayoutInflater.from(context).inflate(R.layout.item_check_pay_type_list,null);
                TextView payTypeName=payTypeItem.findViewById(R.id.tv_pay_type_name);
                TextView payTypeValue=payTypeItem.findViewById(R.id.tv_pay_type_amount);
                payTypeName.setText(payType.name);
                payTypeValue.setText(CommonUtils.INSTANCE.formatCurrency(payType.amount));
                contentLayout.addView(payTypeItem);
                addPrintRow(payType.name, payType.amount);
            }
        }
    }

    /** Adds a shown row to the ticket's pay-way rows; a null amount prints as 0. */
    private void addPrintRow(String name, Double amount) {
        HandOverDataForCatering.ChangeDetail row = new HandOverDataForCatering.ChangeDetail();
        row.payWayName = name;
        row.payAmount = amount == null ? 0 : amount;
        checkData.changeDetails.add(row);
    }

    /** Prints the shown amounts as a day-end check ticket, then closes the dialog. */
    public void print() {
        PrintService.getInstance().printCheck(checkData);
        dismiss();
    }

    /**
     * The listener set here is the only thing the print button calls; without one, tapping it does
     * nothing.
     */
    public void setOnPrintBtnListtener(PrintListener listener) {
        this.printListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_list_check;
    }

    @Override
    protected void configureDialog(Dialog dlg) {
        // setGravity also makes the window wrap its content on both axes, and touching outside
        // does not cancel the dialog.
        setGravity(Gravity.CENTER);
        dlg.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onResult(ViewHolder holder) {
        holder.findView(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        holder.findView(R.id.btn_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (printListener != null) {
                    // The button is disabled before the listener runs, so repeated taps do not
                    // call onPrint again unless the listener re-enables the view it receives.
                    v.setEnabled(false);
                    printListener.onPrint(v);
                }
            }
        });

        // These lines run inside the BaseDialog constructor, before this class's constructor body
        // uses contentLayout.
        contentLayout = holder.findView(R.id.view_content);
        scrollView = holder.findView(R.id.scroll_view);
    }

    public interface PrintListener {
        void onPrint(View view);
    }

}
