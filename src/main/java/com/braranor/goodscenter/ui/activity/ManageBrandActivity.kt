/*
 * Shows the brand list in a RecyclerView and works in one of two modes, chosen by an intent extra.
 * In management mode the user can rename, delete, add and drag-reorder brands, and each action is
 * confirmed in a dialog before it goes to the presenter. In select mode, tapping a brand sends it
 * back to the caller as the activity result. The injected presenter reports back through
 * showBrands, which replaces the adapter's data, so initView must create the adapter before
 * initData starts loading. The confirm callbacks read the shared brandInfo field.
 */
package com.braranor.goodscenter.ui.activity

import com.braranor.goodscenter.injection.component.GoodsCenterComponent
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DividerItemDecoration
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.adapter.DragItemTouchCallback
import com.braranor.goodscenter.R
import com.braranor.goodscenter.component.BrandView
import com.braranor.goodscenter.presenter.BrandPresenter
import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.data.protocol.BrandInfo
import com.braranor.goodscenter.data.protocol.BrandReq
import com.braranor.goodscenter.ui.adapter.NewManageBrandAdapter
import kotlinx.android.synthetic.main.activity_manage_shop.*

import java.io.Serializable

class ManageBrandActivity : BaseMvpActivity<BrandPresenter>(), BrandView{

    private lateinit var manageBrandAdapter: NewManageBrandAdapter
    /**
     * Read from the "KEY_For_SELECT" extra in initView and false when the extra is absent; it
     * decides which listeners are attached and is also passed to the adapter.
     */
    private  var selectMode = false
    override fun initPresenter() {
        GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)
        // The view is assigned after injection has filled mPresenter, so the presenter's results
        // come back to this activity.
        mPresenter.view = this

    }

    override val layoutId = R.layout.activity_manage_shop

    override fun initView() {
        initTopBar(headerBar)
        selectMode = intent.getBooleanExtra("KEY_For_SELECT", false)
        //设置TopBar
        headerBar.setTitle(getString(R.string.manage_brand)) //标题
        headerBar.setRightText(getString(R.string.add_brand)) //新增品牌
        // The button is hidden in both modes; new brands are added only through the header's
        // right-side text.
        btAddInfo.visibility = View.GONE

        manageBrandAdapter = NewManageBrandAdapter(selectMode)
        rvInfoList.layoutManager = LinearLayoutManager(this)
        rvInfoList.adapter = manageBrandAdapter

        val dividerItemDecoration = DividerItemDecoration(
                this@ManageBrandActivity,
                DividerItemDecoration.VERTICAL,
                false
        )
        // The !! throws if the divider drawable cannot be resolved.
        dividerItemDecoration.setDivider(ContextCompat.getDrawable(this@ManageBrandActivity, R.drawable.custom_divider)!!)
        rvInfoList.addItemDecoration(dividerItemDecoration)

        manageBrandAdapter.setEmptyView(R.layout.layout_empty_for_brand, rvInfoList)

        //重命名和删除操作
        manageBrandAdapter.setOnItemChildClickListener { adapter, view, i ->
            brandInfo = manageBrandAdapter.getItem(i) as BrandInfo
            // The clicked item is stored in the brandInfo field, and the confirm callbacks read
            // that field when the user confirms.
            when (view.id) {
                R.id.tvRename -> {
                    //重命名
                    CommonDialog.Builder(this@ManageBrandActivity, 3)
                        .setTitle(getString(R.string.brand_name_tip))
                        .setHint(getString(R.string.rename_brand_name))
                        .setConfirmListener(object : CommonDialog.ConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                //重命名操作
                                mPresenter.updateBrand(brandInfo.brandId, BrandReq(brandInfo.brandId, inputStr,i+1))
                            }
                        })
                        .create()
                        .show()
                }

                R.id.tvDelete -> {
                    //双模弹框
                    CommonDialog.Builder(this@ManageBrandActivity, 2)
                        .setMessage(getString(R.string.sure_delete_brand))
                        .setConfirmListener(object : CommonDialog.ConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                //并删除操作
                                mPresenter.deleteBrand(brandInfo.brandId)
                            }
                        })
                        .create()
                        .show()
                }
            }
        }

        // This listener applies in management mode; in select mode it is replaced further down.
        headerBar.setRightOnclick(object : HeaderBarForPad.OnRightClickListener {
            override fun onClick() {
                //新增品牌
                    CommonDialog.Builder(this@ManageBrandActivity, 3)
                        .setTitle(getString(R.string.add_new_brand_name))
                        .setHint(getString(R.string.input_brand_name))
                        .setConfirmListener(object : CommonDialog.ConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                //新增操作
                                mPresenter.addBrand(BrandReq("", inputStr,0))
                            }
                        })
                        .create()
                        .show()
            }

        })

        // Select mode overrides the title set above and swaps the right-side listener, and it
        // attaches no drag or long-press handling.
        if (selectMode){
            //选择模式
            headerBar.setTitle(getString(R.string.choose_brand1)) //标题
            btAddInfo.visibility = View.GONE
            manageBrandAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                    //选择对应的操作
                    val intent = Intent();
                    // The tapped item is cast to Serializable for the extra, then setResult uses
                    // result code 213 and finish returns to the caller.
                    intent.putExtra("KEY_CHOOSED_BRAND",manageBrandAdapter.getItem(i) as Serializable?)
                    setResult(213,intent)
                    finish()
                }
            })
            //TopBar右侧动作变化
            headerBar.setRightTextAndListener(getString(R.string.add_brand),object : HeaderBarForPad.OnRightClickListener{
                override fun onClick() {
                    //新增品牌
                    CommonDialog.Builder(this@ManageBrandActivity, 3)
                            .setHint(getString(R.string.input_added_brand_name))
                            .setConfirmListener(object : CommonDialog.ConfirmListener {
                                override fun onConfirm(inputStr: String) {
                                    //新增操作
                                    mPresenter.addBrand(BrandReq("", inputStr,0))
                                }
                            })
                            .create()
                            .show()
                }
            })
        }else{
            //拖动效果
            val callback = DragItemTouchCallback(manageBrandAdapter, true, object : DragItemTouchCallback.ItemDragListener {
                // Only the dropped item is sent, with index+1 as its third value, so a brand
                // dropped at the top sends 1; other rows whose positions shifted are not sent.
                override fun onItemDragEnd(index: Int) {
                    // The safe cast lets a null item skip the update.
                    val item = manageBrandAdapter.getItem(index) as BrandInfo?
                    item?.let {
                        mPresenter.updateBrand(
                                it.brandId,
                                BrandReq(
                                        it.brandId,
                                        it.brandName, index+1
                                )
                        )
                    }
                }
            })

            val itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(rvInfoList)

            manageBrandAdapter.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener{
                override fun onItemLongClick( adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?,  index: Int): Boolean {
                    // Dragging starts only when there are at least two rows and the index lies
                    // inside the adapter's range.
                    if (manageBrandAdapter.itemCount > 1 && index >= 0 && index < manageBrandAdapter.itemCount) {
                        // findViewHolderForAdapterPosition returns null when the row has no
                        // laid-out holder, and in that case nothing happens.
                        val holder = rvInfoList.findViewHolderForAdapterPosition(index) as? BaseViewHolder
                        if (holder != null) {
                            vibrate()
                            manageBrandAdapter.bindViewHolder(holder, index)
                            itemTouchHelper.startDrag(holder)
                        }
                    }
                    // Returning false means the long click is not reported as consumed.
                    return false
                }

            })
        }
    }


    /**
     * This is a lateinit field, so reading it before any rename or delete click throws; it is only
     * read inside confirm callbacks, which run after it has been set.
     */
    private lateinit var brandInfo:BrandInfo
    /**
     * 长按进入排序震动
     */
    private fun vibrate(){
        // 获取系统震动服务
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

        // From API 26 a 200 ms one-shot effect with amplitude 100 is used; older devices fall back
        // to the plain duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200L, 100))
        } else {
            vibrator.vibrate(200L)
        }
    }
    override fun initData() {
        // The first load of the list; the data arrives later through showBrands.
        mPresenter.loadBrands()
    }

    override fun showBrands(brandList: List<BrandInfo>) {
        // setNewData replaces the whole list, so each load overwrites any order left on screen by
        // a drag.
        manageBrandAdapter.setNewData(brandList)
    }

    override fun showBrandLoading() {
        // The loading, hide and empty callbacks below each request another load instead of
        // changing the UI.
        mPresenter.loadBrands()
    }

    override fun hideBrandLoading() {
        mPresenter.loadBrands()
    }

    override fun showBrandEmpty() {
        // When the presenter reports an empty result, this issues yet another load.
        mPresenter.loadBrands()
    }
}
