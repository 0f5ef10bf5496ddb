/*
 * Builds one child view per keyword of a SearchTagAdapter and lays them all out in a single
 * horizontal row. The view and its adapter point at each other through flowView, and every adapter
 * change rebuilds all tags.
 */
package com.braranor.umebiz.ui.goodManage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.braranor.umebiz.ui.goodManage.adapter.SearchTagAdapter

/**
 * The row of search-history tags on the dish search screen (tfl_good_tag). It shows one view per
 * keyword of its adapter and reports taps with the tapped keyword's position.
 */
class TagFlowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnTagClickListener {
        fun onTagClick(view: View, position: Int, parent: TagFlowView): Boolean
    }

    private var onTagClickListener: OnTagClickListener? = null

    var adapter: SearchTagAdapter? = null
        set(value) {
            // Clears the old adapter's back reference before switching, so that adapter no longer
            // points at this view.
            field?.flowView = null
            field = value
            value?.flowView = this
            refresh()
        }

    init {
        orientation = HORIZONTAL
    }

    fun setOnTagClickListener(listener: OnTagClickListener) {
        onTagClickListener = listener
    }

    /** Rebuilds the tags from the adapter's current keywords. */
    fun refresh() {
        removeAllViews()
        val tagAdapter = adapter ?: return
        for (position in 0 until tagAdapter.count) {
            val tag = tagAdapter.getView(this, position)
            // The listener is read at tap time, so a listener set after refresh still gets the
            // taps; its Boolean result is ignored.
            tag.setOnClickListener { onTagClickListener?.onTagClick(it, position, this) }
            addView(tag)
        }
    }
}
