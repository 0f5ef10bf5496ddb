/*
 * Shows a merchant's product evaluations, filtered by tab, beside a detail pane where the selected
 * one can be answered or appealed with up to three photos. The presenter loads pages and calls
 * back into showEvalList, which keeps the page size in rvEvalList.tag for the load-more check and,
 * on page 1, selects the first item. A photo pick reaches takeSuccess, which previews it in the
 * slot set by imageIndex and uploads it; showEvalError then files the returned path in imagePaths,
 * which the appeal joins with commas. After a reply or an appeal succeeds, resetDetailViews
 * returns to the detail pane and reloads page 1.
 */
package com.braranor.ordercenter.ui.activity

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.utils.UnreadMsgUtils
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.CommentAppealRequst
import com.braranor.baselibrary.data.beans.CommentItemBean
import com.braranor.baselibrary.data.beans.CommentReplyRequst
import com.braranor.baselibrary.data.beans.EvalListBean
import com.braranor.baselibrary.ui.activity.BaseTakePhotoActivity
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.utils.ScreenUtil
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.EvaluationPresenter
import com.braranor.ordercenter.view.EvalListView
import com.braranor.ordercenter.ui.adapter.EvaluationAdapter

import java.io.File

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.activity_eval_management.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.devio.takephoto.model.TResult
import org.jetbrains.anko.startActivity

class EvaluationManagementActivity : BaseTakePhotoActivity<EvaluationPresenter>(), EvalListView {

    /**
     * Builds the component that injects mPresenter, then sets this activity as the presenter's
     * view so its results come back to the callbacks below.
     */
    override fun initPresenterHook() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectEvaluationManagementActivity(this)
        mPresenter.view = this
    }

    override fun getLayoutId(): Int = R.layout.activity_eval_management


    /**
     * Assigned in initViews; the list callbacks and resetDetailViews use it, so they depend on
     * initViews having run.
     */
    private lateinit var adapter: EvaluationAdapter

    /**
     * Filter passed to loadEvaluationList: null for tab 0, "0" for tab 1, "1" for tab 2.
     */
    private var status: String? = null

    /**
     * The evaluation shown in the detail pane, set by a row click and by each non-empty page 1.
     * The reply and appeal actions read its ids with !!, so they throw while it is still null.
     */
    var currentBean: CommentItemBean? = null

    /**
     * Slot 0, 1 or 2 of the picker tapped last; takeSuccess sends any value other than 0 or 1 to
     * the third preview.
     */
    var imageIndex = 0

    // The slot the running upload was started for; showEvalError stores its answer there.
    private var uploadIndex = 0

    /**
     * Uploaded image paths by slot. Cleared when an appeal is opened and after one succeeds, but
     * kept when the appeal is cancelled.
     */
    private val imagePaths = mutableListOf<String>()

    /**
     * 1-based page number; set back to 1 by a tab change and by refreshList, raised only by
     * load-more.
     */
    private var page = 1

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        initTopBar(headerBar)
        ScreenUtil.init(this)

        // Tab positions from this array map to status values in the listener below.
        stlEvalStatus.setTabData(resources.getStringArray(R.array.eval_status))
        mPresenter.loadEvaluationList(status, page)
        adapter = EvaluationAdapter()
        rvEvalList.layoutManager = LinearLayoutManager(this)
        rvEvalList.adapter = adapter

        // Selects the row, scrolls the detail pane to the top, binds the item, clears the reply
        // draft and leaves appeal mode.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            svEval.fullScroll(ScrollView.FOCUS_UP)
            currentBean = adapter.getItem(position) as CommentItemBean
            bindDetail(currentBean!!)
            etEvalContent.setText("")
            llEvalDetail.visibility = VISIBLE
            llAppeal.visibility = GONE
        }

        // rvEvalList.tag is written by showEvalList: a page of 20 asks for page 2, while a page of
        // 7 or an empty one calls loadMoreEnd.
        adapter.setOnLoadMoreListener({
            // only a full page of 20 items means more may follow
            if (rvEvalList.tag == 20) {
                page++
                mPresenter.loadEvaluationList(status, page)
            } else {
                adapter.loadMoreEnd()
            }
        }, rvEvalList)

        stlEvalStatus.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Page goes back to 1 so the new filter loads from its start; any position outside
                // 0–2 would keep the previous status.
                page = 1
                when (position) {
                    0 -> status = null
                    1 -> status = "0"
                    2 -> status = "1"
                }
                mPresenter.loadEvaluationList(status, page)
            }

            override fun onTabReselect(position: Int) {

            }

        })
        // An empty reply only shows a toast; otherwise the request carries currentBean's ids, and
        // success comes back through showEvalStart.
        tvDetailReply.setOnClickAction {
            val s = etEvalContent.text.toString()
            if (s.isNotEmpty()) {
                val requst = CommentReplyRequst()
                requst.commentId = currentBean?.commentId!!
                requst.productCommentId = currentBean?.productCommentId!!
                requst.merchantReply = s
                mPresenter.replyComment(requst)
            } else {
                Toast.makeText(this, R.string.evaluation_reply_content_empty, Toast.LENGTH_SHORT).show()
            }
        }
        tvOrderDetail.setOnClickAction {
            currentBean?.orderNo?.let { startActivity<OrderDetailActivity>("KEY_ORDER_ID" to it) }
        }

        tvAppeal.setOnClickAction {
            llEvalDetail.visibility = GONE
            llAppeal.visibility = VISIBLE
            // Previews and the second and third pickers are hidden, so a new appeal starts from
            // the first picker only; paths kept from an earlier unsent appeal are dropped.
            imagePaths.clear()
            hideAppealImages()
        }
        tvAppealCancle.setOnClickAction {
            llEvalDetail.visibility = VISIBLE
            llAppeal.visibility = GONE
            hideAppealImages()
        }
        dtvAppealBack.setOnClickAction {
            llEvalDetail.visibility = VISIBLE
            llAppeal.visibility = GONE
            hideAppealImages()
        }
        // The reason is checked before the images, so an empty reason shows tip 3 even when no
        // image was uploaded; both must be present to send.
        tvAppealSure.setOnClickAction {
            val s = etAppealContent.text.toString()
            if (s.isNotEmpty()) {
                if (imagePaths.size > 0) {
                    val requst = CommentAppealRequst()
                    requst.commentId = currentBean?.commentId!!
                    requst.productCommentId = currentBean?.productCommentId!!
                    requst.appealReason = s
                    requst.images = formatImagePaths(imagePaths)
                    mPresenter.appealComment(requst)
                } else {
                    Toast.makeText(this, R.string.evaluation_appeal_tip_4, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, R.string.evaluation_appeal_tip_3, Toast.LENGTH_SHORT).show()
            }
        }

        // Each picker records its slot before opening the dialog so takeSuccess knows where the
        // picked image belongs.
        llAppealImg1.setOnClickAction {
            imageIndex = 0
            choosePhoto()
        }

        llAppealImg2.setOnClickAction {
            imageIndex = 1
            choosePhoto()
        }

        llAppealImg3.setOnClickAction {
            imageIndex = 2
            choosePhoto()
        }

    }

    /**
     * Hides the three previews and the second and third pickers; the first picker's own visibility
     * is left as it is.
     */
    private fun hideAppealImages() {
        ivAppealImg1.visibility = View.GONE
        ivAppealImg2.visibility = View.GONE
        ivAppealImg3.visibility = View.GONE
        llAppealImg2.visibility = View.GONE
        llAppealImg3.visibility = View.GONE
    }

    /**
     * Adds a comma after each path and then drops the last character: ["a","b"] gives "a,b,", then
     * "a,b". An empty list would reach subSequence(0, -1) and throw; the appeal action only calls
     * this when at least one path exists.
     */
    private fun formatImagePaths(list: MutableList<String>): String {
        var result = ""
        for (item in list) {
            result += "$item,"
        }
        return result.subSequence(0, result.length - 1).toString()
    }

    private fun choosePhoto() {
        showPhotoSelectDialog()
    }

    fun refreshList() {
        page = 1
        mPresenter.loadEvaluationList(status, page)
    }

    /**
     * After the base class has handled the result, the image previews in the slot from imageIndex
     * and the next picker appears, so slots open one after another; the compressed file is then
     * uploaded.
     */
    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        result?.image?.let { image ->
            val compressPath = image.compressPath
            val file = File(compressPath)
            when (imageIndex) {
                0 -> {
                    ivAppealImg1.visibility = View.VISIBLE
                    ivAppealImg1.setImageURI(Uri.fromFile(file))
                    llAppealImg2.visibility = View.VISIBLE
                }
                1 -> {
                    ivAppealImg2.visibility = View.VISIBLE
                    ivAppealImg2.setImageURI(Uri.fromFile(file))
                    llAppealImg3.visibility = View.VISIBLE
                }
                else -> {
                    ivAppealImg3.visibility = View.VISIBLE
                    ivAppealImg3.setImageURI(Uri.fromFile(file))
                }
            }
            uploadImage(file, compressPath)
        }
    }

    /**
     * Sends the compressed file as the multipart field "file" under its own file name. uploadIndex
     * takes a copy of imageIndex here, so showEvalError files the answer under this slot and not
     * under whatever picker is tapped later.
     */
    private fun uploadImage(file: File, compressPath: String) {
        val imageFile = RequestBody.create(MediaType.parse("image/jpg"), file)
        val part = MultipartBody.Part.createFormData("file", File(compressPath).name, imageFile)
        uploadIndex = imageIndex
        mPresenter.uploadImage(part)
    }

    /**
     * Page 1 replaces the list: a non-empty page selects its first item and updates the badge,
     * while an empty one clears the adapter and leaves currentBean unchanged. Later pages are
     * appended; a null page sets tag 0 and ends loading.
     */
    override fun showEvalList(data: EvalListBean) {
        val product = data.productCommentList
        if (page == 1) {
            if (product != null && product.size > 0) {
                rvEvalList.tag = product.size
                adapter.setNewData(product)
                currentBean = product[0]
                bindDetail(currentBean!!)
                updateReplyBadge(data)
            } else {
                rvEvalList.tag = 0
                adapter.setNewData(null)
            }
        } else {
            if (product != null) {
                rvEvalList.tag = product.size
                adapter.addData(product)
                adapter.loadMoreComplete()
            } else {
                rvEvalList.tag = 0
                adapter.loadMoreEnd()
            }

        }

    }

    /**
     * Tab 1's badge shows toReplyNum with 6 dp text converted to pixels; a count of 0 hides it
     * instead.
     */
    private fun updateReplyBadge(data: EvalListBean) {
        val childAt = stlEvalStatus.getMsgView(1)
        if (data.toReplyNum > 0) {
            childAt.setTextSize(ScreenUtil.dipToPx(6f).toFloat())
            UnreadMsgUtils.show(childAt, data.toReplyNum)
            stlEvalStatus.setMsgMargin(1, 2f, 2f)
        } else {
            childAt.visibility = View.GONE
        }
    }

    /**
     * Called after a reply succeeds: confirms it, then resets the pane and reloads the list.
     */
    override fun showEvalStart() {
        Toast.makeText(this, R.string.evaluation_reply_succ, Toast.LENGTH_SHORT).show()
        resetDetailViews()

    }

    /**
     * Called after an appeal succeeds: the stored paths are cleared so the next appeal starts
     * without images.
     */
    override fun clearEvalList() {
        Toast.makeText(this, R.string.evaluation_appeal_succ, Toast.LENGTH_SHORT).show()
        imagePaths.clear()
        resetDetailViews()

    }

    /**
     * Clears both drafts and the row selection and scrolls both views to the top. refreshList
     * reloads page 1, whose first item showEvalList then binds again.
     */
    private fun resetDetailViews() {
        llEvalDetail.visibility = VISIBLE
        llAppeal.visibility = GONE
        etAppealContent.setText("")
        etEvalContent.setText("")
        adapter.clearSelection()
        svEval.fullScroll(ScrollView.FOCUS_UP)
        rvEvalList.smoothScrollToPosition(0)
        refreshList()
    }

    override fun showEvalError(error: String) {
        if (error.isNotEmpty()) {
            // The received string is stored as the uploaded image path for the slot in uploadIndex.
            // A filled slot is replaced; otherwise add(index, …) throws unless uploadIndex is at
            // most the current list size.
            if (uploadIndex < imagePaths.size) imagePaths[uploadIndex] = error else imagePaths.add(uploadIndex, error)
        }
    }

    /**
     * Returns "" for null or an empty string, and the value itself otherwise.
     */
    fun valueOrEmpty(value: String?): String {
        return if (value.isNullOrEmpty()) {
            ""
        } else {
            value
        }
    }

    fun hideProgress() {
    }

    @SuppressLint("SetTextI18n")
    private fun bindDetail(data: CommentItemBean) {
        tvEvalDetailorderNo.text = "${getString(R.string.order_no_t)} : ${data.orderNo}"
        tvCommentGoodName.text = data.productName
        tvCommentGoodPrice.text = "${getString(R.string.money_unit)}${data.goodsPrice}"
        val productImage = data.productImage
        if (!productImage.isNullOrEmpty()) {
            ImageLoader.loadImage(this, productImage, ivDetailGoodImg)
        } else {
            // Runs only when the image path is null or empty, so Glide shows the placeholder.
            Glide.with(this).load(productImage).placeholder(com.braranor.baselibrary.R.mipmap.members_mo).centerCrop().into(ivDetailGoodImg)
        }
        val userName = data.userName
        if (!userName.isNullOrEmpty() && userName.isNotEmpty()) {
            tvEvalDetailUserName.text = "${getString(R.string.evaluation_user)} : $userName"
            tvCallUserName.text = "${getString(R.string.evaluation_call_tip)}@$userName"
        } else {
            tvEvalDetailUserName.text = "${getString(R.string.evaluation_user)} : ${valueOrEmpty(data.mobileNumber)}"
            tvCallUserName.text = "${getString(R.string.evaluation_call_tip)}@${valueOrEmpty(data.mobileNumber)}"

        }
        csvStar.setStars(data.star.roundToInt())
        tvEvalDetailContent.text = "${getString(R.string.evaluation_content)} : ${valueOrEmpty(data.content)}"
        val images = data.images
        if (!images.isNullOrEmpty()) {
            llEvalDetailImgs.visibility = VISIBLE
            // "a.jpg,b.jpg" gives two thumbnails; a path without a comma is wrapped as a one-item
            // list.
            if (images.contains(",")) {
                val list = images.split(",")
                showDetailImages(list)
            } else {
                val list = listOf(images)
                showDetailImages(list)
            }
        } else {
            llEvalDetailImgs.visibility = GONE
        }

        val merchantReply = data.merchantReply
        // With a reply present, its text is shown and the input and reply button are hidden;
        // otherwise the input returns and the old text is cleared.
        if (!merchantReply.isNullOrEmpty()) {
            tvDetailReply.visibility = GONE
            tvReplyContent.visibility = VISIBLE
            etEvalContent.visibility = GONE
            tvReplyContent.text = merchantReply
        } else {
            etEvalContent.visibility = VISIBLE
            tvDetailReply.visibility = VISIBLE
            tvReplyContent.visibility = GONE
            tvReplyContent.text = ""

        }

        // appealFlag 1 hides the appeal button; any other value shows it.
        if (data.appealFlag == 1) {
            tvAppeal.visibility= GONE
        }else{
            tvAppeal.visibility= VISIBLE
        }
    }

    /**
     * Removes earlier thumbnails, then adds one 36 dp square per path with 2 dp left and right
     * margins; the first WRAP_CONTENT params are replaced before the view is added.
     */
    private fun showDetailImages(list: List<String>) {
        val dp2 = resources.getDimensionPixelSize(R.dimen.dp_2)
        val dp36 = resources.getDimensionPixelSize(R.dimen.dp_36)
        llEvalDetailImgs.removeAllViews()
        list.forEach { value ->
            val imageView = ImageView(this)
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            ImageLoader.loadImage(this@EvaluationManagementActivity, value, imageView)
            val layoutParams = LinearLayout.LayoutParams(dp36, dp36)
            layoutParams.setMargins(dp2, 0, dp2, 0)
            imageView.layoutParams = layoutParams
            llEvalDetailImgs.addView(imageView)
        }
    }
}
