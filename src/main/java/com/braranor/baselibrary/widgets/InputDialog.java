/*
 * AlertDialog with a text or password input, a title, and cancel and confirm buttons; it opens the
 * soft keyboard. The constructor inflates one of two layouts, shows the dialog at once and then
 * puts the real content in place, so the dialog is already visible when construction returns.
 * Cancel reports false with an empty string and dismisses. Confirm reports true with the raw text
 * and leaves dismissing to the listener, unless there is none. Dismissal runs resetEditState
 * through the dismiss listener, and show enables the input again, so the same instance can be
 * shown more than once.
 */
package com.braranor.baselibrary.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.braranor.baselibrary.R;

public class InputDialog extends AlertDialog {

    public interface OnInputConfirmListener {
        void onConfirm(boolean confirm, String inputContent);
    }

    private OnInputConfirmListener listener;
    private EditText inputEdit, hiddenFocusEdit;
    private Button cancelButton, confirmButton;
    private TextView titleView;

    private View contentView;
    private boolean passwordMode;

    public InputDialog(Context context, boolean isPassword) {
        super(context, R.style.BottomDialog);
        passwordMode = isPassword;
        initView();
    }

    public void setOnConfirmListener(OnInputConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            // A null title hides the title row, while an empty string keeps it visible.
            titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);
        }
    }

    public void setHint(String text) {
        if (inputEdit != null) {
            inputEdit.setHint(text);
            // The field is enabled again because resetEditState may have disabled it at an earlier
            // dismissal.
            inputEdit.setEnabled(true);
        }
    }

    public void setHintRes(int textId) {
        if (inputEdit != null) {
            inputEdit.setHint(textId);
            inputEdit.setEnabled(true);
        }
    }

    public void setInputText(String text) {
        if (inputEdit != null) {
            // An empty string leaves the current text as it is. The argument must not be null.
            if (!text.isEmpty()) {
                inputEdit.setText(text);
                inputEdit.setEnabled(true);
            }
        }
    }

    private void initView() {
        // Both layouts must contain tv_title, edit_message, btn_cancle and btn_confirm, since
        // these are looked up whichever layout is chosen.
        if (passwordMode){
            contentView = View.inflate(getContext(), R.layout.dialog_enter_password, null);
        } else {
            contentView = View.inflate(getContext(), R.layout.dialog_enter_dialog, null);
        }
        // 设置一个不可用的输入框作为对话框视图，使软键盘能够弹出
        hiddenFocusEdit = new EditText(getContext());
        hiddenFocusEdit.setEnabled(false);
        setView(hiddenFocusEdit);
        // AlertDialog builds its own layout the first time it is shown, so the dialog is shown
        // before setContentView; otherwise that build would replace contentView.
        show();
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Only the height and gravity change; the width stays as the dialog style sets it.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            onWindowAttributesChanged(layoutParams);
        }

        titleView = contentView.findViewById(R.id.tv_title);
        inputEdit = contentView.findViewById(R.id.edit_message);

        cancelButton = contentView.findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets false with an empty string, whatever was typed.
                    listener.onConfirm(false, "");
                }
                resetEditState();
                dismiss();
            }
        });
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open after confirm, and the listener must
                // dismiss it, for example after checking the input.
                if (listener != null) {
                    String inputText = inputEdit.getText().toString();
                    listener.onConfirm(true, inputText);
                } else {
                    resetEditState();
                    dismiss();
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetEditState();
            }
        });

        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        inputEdit.requestFocus();
    }

    @Override
    public void dismiss() {
        View v = getCurrentFocus();
        // The keyboard is hidden while the window still exists, because hiding needs the focused
        // view's window token.
        if (v instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.dismiss();
    }

    public void resetEditState() {
        if (inputEdit != null) {
            InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (m != null) {
                // Both fields end up unfocused, and inputEdit is left disabled and not focusable
                // until show enables it again. Nothing changes when no input method manager is
                // available.
                hiddenFocusEdit.setFocusable(false);
                hiddenFocusEdit.clearFocus();
                inputEdit.requestFocus();
                inputEdit.setEnabled(false);
                inputEdit.setFocusable(false);
                inputEdit.clearFocus();
            }
        }
    }

    @Override
    public void show() {
        // inputEdit is still null during the first show, which runs inside initView before it is
        // bound. setFocusableInTouchMode(true) also makes the field focusable again.
        if (inputEdit != null){
            inputEdit.setEnabled(true);
            inputEdit.setFocusableInTouchMode(true);
        }
        super.show();
    }

}
