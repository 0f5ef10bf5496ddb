/*
 * Shows a paged list of order comments and, for the selected one, its stars, text, per-product
 * comments, images and merchant reply, and lets the user appeal or reply to it. The presenter
 * loads pages through requestCommentList and hands them to showOrderComments. pageIndex is the
 * shared state that decides whether a page is appended or replaces the list. Tapping a row, or
 * loading the first page, sends the selected item to renderCommentDetail. refreshComments restarts
 * from page one.
 */
package com.braranor.ordercenter.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.CommentAppealRequst
import com.braranor.baselibrary.data.beans.CommentReplyRequst
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.data.protocol.ListReq
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.LongMsgInputDialog
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.OrderCommentInfo
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.CommentPresenter
import com.braranor.ordercenter.view.OrderCommentView
import com.braranor.ordercenter.ui.adapter.CommentImgAdapter
import com.braranor.ordercenter.ui.adapter.FoodCommentAdapter
import com.braranor.ordercenter.ui.adapter.OrderCommentAdapter
import com.wanglu.photoviewerlibrary.PhotoViewer
import kotlinx.android.synthetic.main.activity_comment_management.*
import kotlin.math.roundToInt

class CommentManageActivity : BaseMvpActivity<CommentPresenter>(), OrderCommentView {

    private lateinit var orderCommentAdapter: OrderCommentAdapter

    private lateinit var foodCommentAdapter: FoodCommentAdapter

    /**
     * Page number sent with each list request. It starts at 1, is raised only by load-more and is
     * reset to 1 by refreshComments. showOrderComments appends only while it is above 1.
     */
    private var pageIndex = 1
    private lateinit var imgAdapter: CommentImgAdapter
    private lateinit var appealDialog: LongMsgInputDialog
    private lateinit var replyDialog: LongMsgInputDialog

    /**
     * The component's inject call runs first and only then is the presenter pointed back at this
     * view, so mPresenter is in place before it is touched.
     */
    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectCommentManageActivity(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_comment_management

    override fun initView() {
        initTopBar(headerBar)

        orderCommentAdapter = OrderCommentAdapter()
        // Marks the tapped row as selected and redraws the detail panel from that row.
        orderCommentAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            orderCommentAdapter.selectPosition(position)
            renderCommentDetail(orderCommentAdapter.getSelectedItem())
        }
        orderCommentAdapter.setLoadMoreView(SimpleLoadMoreView())
        orderCommentAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The tag holds the size of the last loaded page; only a full page may have a next one
            if (rvOrderComments.tag == 20) {
                // The page is raised before requesting because requestCommentList reads pageIndex,
                // and showOrderComments appends once it exceeds 1.
                ++pageIndex
                requestCommentList()
            } else {
                orderCommentAdapter.loadMoreEnd()
            }
        }, rvOrderComments)
        rvOrderComments.layoutManager = LinearLayoutManager(this)
        rvOrderComments.adapter = orderCommentAdapter
        imgAdapter = CommentImgAdapter()
        rvImg.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvImg.adapter = imgAdapter
        rvFoodcomment.layoutManager = LinearLayoutManager(this)
        foodCommentAdapter = FoodCommentAdapter()
        rvFoodcomment.adapter = foodCommentAdapter
        appealDialog = LongMsgInputDialog(getString(R.string.pls_input_reason), this)
        replyDialog = LongMsgInputDialog(getString(R.string.pls_input_reply_content), this)
        appealDialog.setOnConfirmListener(object : LongMsgInputDialog.OnConfirmListener {
            override fun onConfirm(msg: String) {
                val requst = CommentAppealRequst()
                // With no selected comment the id becomes an empty string; the dialog closes right
                // after submitting, whatever the result.
                requst.commentId = orderCommentAdapter.getSelectedItem()?.commentId ?: ""
                requst.appealReason = msg
                mPresenter.submitCommentAppeal(requst)
                appealDialog.dismiss()
            }
        })
        replyDialog.setOnConfirmListener(object : LongMsgInputDialog.OnConfirmListener {
            override fun onConfirm(msg: String) {
                // A reply wider than 280 by CommonUtils.getCharWidth is refused with a toast, and
                // the early return leaves the dialog open with its text.
                if (CommonUtils.getCharWidth(msg) > 280) {
                    Toast.makeText(this@CommentManageActivity, R.string.reply_too_long, Toast.LENGTH_SHORT).show()
                    return
                }
                val requst = CommentReplyRequst()
                requst.commentId = orderCommentAdapter.getSelectedItem()?.commentId ?: ""
                requst.merchantReply = msg
                mPresenter.submitCommentReply(requst)
                replyDialog.dismiss()
            }
        })
        // Both dialogs read the selected row only when confirmed, so they act on whatever comment
        // is selected at that moment.
        tvNotShow.setOnClickAction { appealDialog.show() }
        tvReplyNow.setOnClickAction { replyDialog.show() }
    }

    override fun initData() = requestCommentList()

    /**
     * Resetting to page one makes showOrderComments take its replace branch, select the first row
     * again and redraw its detail.
     */
    override fun refreshComments() {
        Toast.makeText(this, R.string.operate_success, Toast.LENGTH_SHORT).show()
        pageIndex = 1
        requestCommentList()
    }

    override fun showOrderComments(commentList: ListData<OrderCommentInfo>) {
        // The page size kept in the tag drives the load-more check; for example, 20 items allows
        // another page, while 7 ends loading.
        rvOrderComments.tag = commentList.list.size
        if (pageIndex > 1) {
            orderCommentAdapter.addData(commentList.list)
            orderCommentAdapter.loadMoreComplete()
        } else {
            // Position 0 is selected before the data is set, so getSelectedItem returns the first
            // new item. If it returns null, renderCommentDetail changes nothing.
            orderCommentAdapter.setSelectedPosition(0)
            orderCommentAdapter.setNewData(commentList.list)
            renderCommentDetail(orderCommentAdapter.getSelectedItem())
        }
    }

    private fun requestCommentList() = mPresenter.loadCommentList(ListReq(SharedPrefs.getString("SP_BARID"), pageIndex))

    /**
     * Fills the detail panel from one comment. A null comment leaves the panel showing whatever it
     * showed before.
     */
    private fun renderCommentDetail(info: OrderCommentInfo?){
        info?.apply {
            foodCommentAdapter.setNewData(productCommentList)
            csvOrderStar.setStars(star.roundToInt())
            tvOrderComment.text = content
            if (merchantReply.isNullOrEmpty()) {
                tvMerReply.visibility = View.GONE
                tvMerchantReply.visibility = View.GONE
                tvReplyNow.visibility = View.VISIBLE
            } else {
                tvMerReply.visibility = View.VISIBLE
                tvMerchantReply.visibility = View.VISIBLE
                tvMerchantReply.text = merchantReply
                tvReplyNow.visibility = View.GONE
            }
            // An appealFlag of 1 hides the appeal trigger; any other value shows it.
            if(appealFlag == 1){
                tvNotShow.visibility = View.GONE
            } else {
                tvNotShow.visibility = View.VISIBLE
            }
            val strs = images
            // images is one comma-separated string, so "a.jpg,b.jpg" becomes two thumbnails. The
            // click listener is rebuilt on each render so that it holds this comment.
            if (!strs.isNullOrEmpty()) {
                imgAdapter.setOnItemClickListener(CommentImageClickListener(info, this@CommentManageActivity))
                imgAdapter.setNewData(images!!.split(','))
            } else {
                // Passing null empties the thumbnail row; the previous click listener stays but
                // has no items to fire on.
                imgAdapter.setNewData(null)
            }
        }
    }

    /**
     * Opens the full-screen viewer for one comment's images. It keeps the comment it was built
     * with, not the current selection.
     */
    private class CommentImageClickListener(private val info: OrderCommentInfo, private val activity: CommentManageActivity): BaseQuickAdapter.OnItemClickListener{
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The same string is split again so that viewer pages line up with thumbnail
            // positions. The viewer opens at the tapped one, uses rvImg as its container and loads
            // each page with Glide.
            PhotoViewer.setData(ArrayList(info.images!!.split(',')))
                .setImgContainer(activity.rvImg)
                .setCurrentPage(position)
                .setShowImageViewInterface(object : PhotoViewer.ShowImageViewInterface {
                    override fun show(iv: ImageView, url: String) {
                        Glide.with(iv.context).load(url).into(iv)
                    }
                })
                .start(activity)
        }
    }
}
