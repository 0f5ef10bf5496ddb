/*
 * Lets the user pick which notes a printer should print and returns the picks to the caller. The
 * caller's current selection arrives in the intent. When the presenter delivers the full list
 * through showNotes, entries with a matching noteCode are marked selected before the adapter shows
 * them. A tap toggles one note, the check-all box sets every note at once, and save returns the
 * selected notes with result code 225.
 */
package com.braranor.invoicecenter.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.NoteInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.component.InvoiceComponentImpl
import com.braranor.invoicecenter.component.InvoiceModule
import com.braranor.invoicecenter.module.NotePresenter
import com.braranor.invoicecenter.presenter.view.NoteView
import com.braranor.invoicecenter.ui.adapter.NoteListAdapter
import kotlinx.android.synthetic.main.activity_note_list.*
import java.io.Serializable

class NoteListActivity : BaseMvpActivity<NotePresenter>(), NoteView {
    
    private lateinit var noteListAdapter: NoteListAdapter
    /**
     * Selection passed in by the caller, used only to preselect matching entries in showNotes.
     */
    private val initialNotes: MutableList<NoteInfo> = mutableListOf()


    override fun initPresenter() {

        InvoiceComponentImpl.builder().setBaseComponent(activityComponent).setModule(InvoiceModule()).build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int
        get() = R.layout.activity_note_list

    override fun initView() {

        initTopBar(headerBar)

        // Expects the KEY_NOTE2 extra, which ModifyPrinterActivity always sends, possibly as an
        // empty list.
        initialNotes.addAll(intent.getSerializableExtra("KEY_NOTE2") as List<NoteInfo>)

        rvNote.layoutManager = LinearLayoutManager(this)
        noteListAdapter = NoteListAdapter()
        noteListAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val info = noteListAdapter.getItem(position)!!
            // Flips the tapped note's flag in place, then redraws the whole list.
            info.isSelected = !noteListAdapter.getItem(position)!!.isSelected
            noteListAdapter.notifyDataSetChanged()
        }
        rvNote.adapter = noteListAdapter

        cbAll.setOnCheckedChangeListener { buttonView, isChecked ->
            noteListAdapter.setAllSelected(isChecked)
        }

        btSave.setOnClickAction {
            val selectList = noteListAdapter.getSelectedNotes()
            // Reuses the launching intent as the result data, under the key ModifyPrinterActivity
            // reads.
            intent.putExtra("KEY_NOTE", selectList as Serializable)
            setResult(225, intent)
            finish()
        }
    }

    override fun initData() {
        mPresenter.loadNotes()
    }

    override fun showNotes(noteInfoList: List<NoteInfo>) {
        if (initialNotes.isNotEmpty()) { // 进来就选中
            initialNotes.forEach { sel ->
                val selected = noteInfoList.firstOrNull { it.noteCode == sel.noteCode }
                selected?.isSelected = true // 选中
            }
        }
        noteListAdapter.setNewData(noteInfoList)
    }
}
