/*
 * Turns a list of strings into tag views for a flow layout, inflating a new TextView on every call
 * with no reuse.
 */
package com.braranor.umebiz.ui.goodManage.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.braranor.umebiz.R
import com.braranor.umebiz.ui.goodManage.view.TagFlowView

/**
 * Keywords of the dish search history for [TagFlowView]. The list is the caller's own, so after
 * changing it the caller calls [notifyDataChanged].
 */
class SearchTagAdapter(private val keywords: List<String>?) {

    /**
     * Stays null until something assigns it; until then notifyDataChanged does nothing.
     */
    internal var flowView: TagFlowView? = null

    val count: Int
        get() = keywords?.size ?: 0

    fun getView(parent: TagFlowView, position: Int): View {
        // attachToRoot is false, so the parent's layout params apply but the caller must add the
        // view itself.
        val tag = LayoutInflater.from(parent.context).inflate(R.layout.item_search_tag, parent, false) as TextView
        // With a null list count is 0, so a caller that stays below count never reaches this !!.
        tag.text = keywords!![position]
        return tag
    }

    fun notifyDataChanged() {
        flowView?.refresh()
    }
}
