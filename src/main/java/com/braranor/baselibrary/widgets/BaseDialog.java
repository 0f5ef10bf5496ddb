/*
 * Base for dialogs that wrap an android.app.Dialog instead of extending it. The constructor
 * creates the Dialog with a theme and inflates the subclass layout from getLayoutId. It then hands
 * the layout's ViewHolder to the subclass's onResult, sets the layout as content and calls
 * configureDialog. Because all of this runs inside the constructor, these subclass overrides run
 * before the subclass's own field initializers and constructor body.
 */
package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.braranor.baselibrary.R;

/**
 * 简介： Dialog 的基类
 * 实现自己的Dialog时 继承此Dialog
 */
public abstract class BaseDialog implements ResultCallback{
    protected ViewHolder holder;
    protected Context context;//上下文环境
    protected Dialog dialog;

    public BaseDialog(Context context) {
        this(context, R.style.AlertTipsDialogTheme);
    }

    public BaseDialog(Context context, int themeResId) {
        this.context = context;
        dialog=new Dialog(context,themeResId);
        // Passing this makes onResult run here, so subclasses bind their views before
        // configureDialog is called.
        View view=createContentView(null,getLayoutId(),this);
        dialog.setContentView(view);
        configureDialog(dialog);
    }

    /**
     * 加载布局并交给回调绑定其中的 View
     */
    protected View createContentView(ViewGroup parent, int layoutId, ResultCallback callback){
        holder=new ViewHolder(LayoutInflater.from(context).inflate(layoutId,parent,false));
        if(callback!=null){
            callback.onResult(holder);
        }
        return holder.getItemView();
    }

    /**
     * 获取当前dialog的布局ID xml
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 设置Dialog的参数
     * @param dlg
     */
    protected abstract void configureDialog(Dialog dlg);

    public BaseDialog show(){
        // Calling show while the dialog is already visible does nothing; the instance is returned
        // for chaining.
        if(dialog!=null&&!isShowing()){
            dialog.show();
        }
        return this;
    }

    /**
     * 当前dialog 是否显示
     * @return
     */
    public boolean isShowing(){
        return dialog!=null&&dialog.isShowing();
    }

    public BaseDialog dismiss() {
        if(isShowing()){
            dialog.dismiss();
        }
        return this;
    }

    /**
     * Also resets the window to wrap its content on both axes, overriding any size set before.
     */
    public void setGravity(int gravity) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;//宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(gravity);
        window.setAttributes(lp);
    }

}
