/*
 * Shows a vertical RecyclerView of specification rows, filled through VariousSpecSetAdapter.
 * onCreate sets the layout and the immersive title bar, then fills the list from eight SpecInfo
 * entries built in initSpecList. It reads nothing from the intent or from any presenter.
 */
package com.braranor.goodscenter.ui.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.protocol.SpecInfo
import com.braranor.goodscenter.ui.adapter.VariousSpecSetAdapter

import kotlinx.android.synthetic.main.activity_various_spec_setting.*

class VariousSpecSettingActivity : BaseActivity() {

    private lateinit var variousSpecSetAdapter: VariousSpecSetAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_various_spec_setting)
        val immersionBar = ImmersionBar.with(this)
        // The instance is stored in the inherited immersionBar field before init.
        this.immersionBar = immersionBar
        this.immersionBar.init()
        ImmersionBar.setTitleBar(this, headerBar)
        initSpecList()
    }

    private fun initSpecList() {
        variousSpecSetAdapter = VariousSpecSetAdapter()
        // The list needs a layout manager, or RecyclerView lays out no rows.
        rvSpecs.layoutManager = LinearLayoutManager(this)
        val list = mutableListOf<SpecInfo>()
        list.add(SpecInfo("西红柿市长"))
        list.add(SpecInfo("西红柿市长"))
        list.add(SpecInfo("西红柿市长"))
        list.add(SpecInfo("西红柿市长"))
        list.add(SpecInfo("西红柿市长"))
        list.add(SpecInfo("西红柿市长"))
        list.add(SpecInfo("西红柿市长"))
        list.add(SpecInfo("西红柿市长"))
        rvSpecs.adapter = variousSpecSetAdapter
        // All eight entries have the same name, so the list shows eight identical rows.
        variousSpecSetAdapter.setNewData(list)
    }
}
