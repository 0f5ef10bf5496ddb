/*
 * Wraps an inflated view and caches findViewById results by ID in a SparseArray, so repeated
 * lookups of the same ID search the view tree once.
 */
package com.braranor.baselibrary.widgets;

import android.util.SparseArray;
import android.view.View;

/**
 * 简介： 缓存子 View 查找结果的 Holder 对象
 */

public class ViewHolder {
    public View itemView;
    private SparseArray<View> views;
    public ViewHolder(View itemView) {
        this.itemView=itemView;
        views=new SparseArray<>();
    }
    public View getItemView(){
        return itemView;
    }

    public <T extends View> T findView(int id){
        View view=views.get(id);
        if(view==null){
            view=itemView.findViewById(id);
            views.put(id,view);
        }
        // Unchecked cast: a wrong target type fails with ClassCastException where the result is
        // assigned.
        return (T)view;
    }
}
