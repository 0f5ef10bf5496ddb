/*
 * Searches catering goods by name, keeps a short history of recent keywords in SharedPrefs, and
 * opens an edit screen for a tapped result. initView restores the history from a stored JSON array
 * and sets up tag clicks, the keyboard search action and result clicks. Typed or tapped keywords
 * go through searchProduct to the presenter's loadGoodsList, and the results come back in
 * showCateringGoods. The keyword field is shared state, so onResume can repeat the last search.
 * Every history change ends by writing the whole list back under the single key from
 * getHistoryCacheKey.
 */
package com.braranor.umebiz.ui.goodManage

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as onClickAction
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CategoryRequest
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.adapter.SearchFoodResultAdapter
import com.braranor.umebiz.ui.goodManage.adapter.SearchTagAdapter
import com.braranor.umebiz.ui.goodManage.view.CateringGoodsListView
import com.braranor.umebiz.ui.goodManage.factory.CateringGoodPresenter
import kotlinx.android.synthetic.main.activity_manage_food_search.*
import org.jetbrains.anko.startActivity

class ManageFoodSearchActivity : BaseMvpActivity<CateringGoodPresenter>(), TextView.OnEditorActionListener,
    CateringGoodsListView {
    private var resultAdapter: SearchFoodResultAdapter? = null
    private var tagAdapter: SearchTagAdapter? = null
    /**
     * After initView this list is only changed in place (add, remove, clear) and never reassigned,
     * so it stays the list handed to SearchTagAdapter and a notifyDataChanged shows each edit.
     */
    private var historyKeywords: MutableList<String>? = ArrayList()

    /**
     * Last keyword sent to searchProduct; it stays empty until the first search, so the first
     * onResume sends no request.
     */
    private var keyword: String = ""

    override val layoutId: Int
        get() = R.layout.activity_manage_food_search

    override fun initView() {
        immersionBar = ImmersionBar.with(this)
        immersionBar.init()
        immersionBar
            .fitsSystemWindows(false)
            .statusBarDarkFont(true, 0f)
            .init()
        // view_status is shown only from KitKat on; on older versions it takes no space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view_status.visibility = View.VISIBLE
        } else {
            view_status.visibility = View.GONE
        }
        et_search_keyword.hint = getSearchHint()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        rv_search_result.layoutManager = layoutManager

        tv_search_confirm.visibility = View.VISIBLE
        // The confirm button is relabelled as cancel, and its click only finishes the activity.
        tv_search_confirm.setText(R.string.cancel)
        imb_to_order_list.visibility = View.INVISIBLE
        et_search_keyword.setOnEditorActionListener(this)

        // History is stored as a JSON string array; a missing or empty value starts an empty list.
        val cacheKey = getHistoryCacheKey()!!
        val jsonString = SharedPrefs.getString(cacheKey, "")
        if (!TextUtils.isEmpty(jsonString)) {
            historyKeywords = JSONObject.parseArray(jsonString, String::class.java)
        } else {
            historyKeywords = ArrayList()
        }
        tagAdapter = SearchTagAdapter(historyKeywords)
        tfl_good_tag.adapter = tagAdapter
        resultAdapter = SearchFoodResultAdapter()
        // A tapped tag is searched directly without going through addHistory, so its place in the
        // history does not change; returning true marks the click as handled.
        tfl_good_tag.setOnTagClickListener { view, position, parent ->
            keyword = historyKeywords!![position]
            et_search_keyword.setText(keyword)
            searchProduct(keyword)
            true
        }
        tv_search_confirm.onClickAction {
            finish()
        }
        resultAdapter?.setOnItemClickListener { adapter, view, position ->
            val cateringGoodInfo = resultAdapter?.getItem(position)!!
            // Both edit screens get the item together with a CategoryBean built from its category
            // id and name.
            val categoryBean = CategoryBean()
            categoryBean.categoryId = cateringGoodInfo.categoryId
            categoryBean.categoryName = cateringGoodInfo.categoryName

            // A null or empty productType, or "S", opens the single-food editor; any other type
            // opens the package editor.
            if (cateringGoodInfo.productType.isNullOrEmpty() || "S" == cateringGoodInfo.productType) {
                startActivity<EditFoodInfoActivity>(
                    "title" to getString(R.string.modify_food_info),
                    "data" to cateringGoodInfo,
                    "data_categorybean" to categoryBean
                )
            } else {
                // 套餐
                startActivity<EditFoodPackageActivity>(
                    "title" to getString(R.string.modify_package_info),
                    "data" to cateringGoodInfo,
                    "data_categorybean" to categoryBean
                )
            }
        }
        et_search_keyword.requestFocus()
        setSoftInputVisible(et_search_keyword, true)
        iv_clear_serach.onClickAction {
            // Clearing empties the list in place and deletes the stored key, so the next launch
            // also starts with no history.
            if (historyKeywords != null && historyKeywords!!.size > 0) {
                historyKeywords!!.clear()
                val cacheKey = getHistoryCacheKey()!!
                removeHistory(cacheKey)
                tagAdapter!!.notifyDataChanged()
            }
        }
    }

    fun removeHistory(key: String) {
        // 移除历史所有缓存
        SharedPrefs.remove(key)
    }

    /**
     * Shows the keyboard for v, or hides it using v's window token.
     */
    protected fun setSoftInputVisible(v: View, visible: Boolean) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm != null) {
            if (visible) {
                imm.showSoftInput(v, 0)
            } else {
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    }

    fun getSearchHint(): String {
        return getString(R.string.home_sale_good_keyword)
    }

    /**
     * Fixed key used for every read, write and removal of the history.
     */
    fun getHistoryCacheKey(): String? {
        return "SEARCH_MEMBER_TAG"
    }

    /**
     * resultAdapter is created in initView, so that method must run before this one or the
     * RecyclerView gets a null adapter.
     */
    override fun initData() {
        super.initData()
        rv_search_result.adapter = resultAdapter
    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        //按下键盘上的搜索键
        if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch()
            return true
        }
        return false
    }

    private fun performSearch() {
        // Trimming drops leading and trailing spaces and control characters, so "  rice " becomes
        // "rice". Blank input does nothing and is not saved.
        keyword = et_search_keyword.text.toString().trim { it <= ' ' }
        if (!TextUtils.isEmpty(keyword)) {
            addHistory(keyword)
            // The history is saved and the tags refreshed before the request goes out.
            tagAdapter!!.notifyDataChanged()
            // 执行搜索
            searchProduct(keyword)
        }
    }


    /**
     * Keeps at most 8 keywords, oldest first and newest last. A repeat moves to the end; a new
     * keyword on a full list drops the oldest. Example: (a..h) plus "i" gives (b..h, i), and (a,
     * b, c) plus "a" gives (b, c, a). A null list skips everything; a null tag throws at tag!!.
     */
    fun addHistory(tag: String?) {
        // 维护历史列表
        if (historyKeywords == null) return
        if (historyKeywords!!.size < 8) {
            if (historyKeywords!!.contains(tag)) {
                // 如果包含该元素则将该元素移到最后
                moveKeywordToEnd(historyKeywords!!, tag!!)
            } else {
                // 小于8个缓存的话，直接添加
                historyKeywords?.add(tag!!)
                // Only this branch saves here; the other branches save inside moveKeywordToEnd and
                // replaceFirstHistory.
                saveHistory(historyKeywords!!)
            }
        } else {
            if (historyKeywords!!.contains(tag)) {
                // 如果包含该元素则将该元素移到最后
                moveKeywordToEnd(historyKeywords!!, tag!!)
            } else {
                // 维护现有缓存，替换头部缓存
                replaceFirstHistory(tag!!)
            }
        }
    }

    /**
     * Removes only the first equal entry and then appends the tag, so (a, b, c) with "b" becomes
     * (a, c, b) and the size stays the same.
     */
    private fun moveKeywordToEnd(historyKeywords: MutableList<String>, tag: String) {
        val iterator = historyKeywords.listIterator()
        while (iterator.hasNext()) {
            val keyword = iterator.next()
            if (keyword == tag) {
                iterator.remove()
                break
            }
        }
        historyKeywords.add(tag)
        saveHistory(historyKeywords)
    }

    /**
     * Drops the oldest entry at index 0 and appends the new one. It is called only when the list
     * already holds 8 or more entries, so it is never empty here.
     */
    private fun replaceFirstHistory(tag: String) {
        historyKeywords!!.removeAt(0)
        historyKeywords!!.add(tag)
        saveHistory(historyKeywords!!)
    }

    private fun saveHistory(tags: MutableList<String>) {
        // 保存到本地缓存
        val jsonString = JSON.toJSONString(tags)
        val cacheKey = getHistoryCacheKey()!!
        SharedPrefs.putString(cacheKey, jsonString)
    }

    fun searchProduct(productName: String?) {
        // This guard is needed because tag clicks and onResume call here without the blank check
        // in performSearch.
        if (productName == null || productName.trim({ it <= ' ' }).length <= 0) {
            return
        }
        // The result title appears only once a real request has been sent.
        tv_result_title.visibility = View.VISIBLE
        val request = CategoryRequest()
        request.productName = productName
        mPresenter.loadGoodsList(request)
    }

    /**
     * Builds the DI component from the activity component and RetailServiceModule. inject fills
     * mPresenter, and setting its view lets results reach showCateringGoods.
     */
    override fun initPresenter() {
        val appComponent = AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
        appComponent.inject(this)
        mPresenter.view = this
    }

    /**
     * Also runs when coming back from an edit screen, so the same keyword is searched again;
     * nothing is sent while keyword is empty.
     */
    override fun onResume() {
        super.onResume()
        // 重新请求搜索结果
        searchProduct(keyword)
    }

    override fun showCateringGoods(goodsList: List<CateringGoodInfo>) {
        // setNewData replaces the shown list, so an empty result clears the old rows and also
        // shows the toast.
        resultAdapter!!.setNewData(goodsList)
        if (goodsList.size == 0) {
            val toast = Toast.makeText(this, R.string.str_myzdsp, Toast.LENGTH_SHORT)
            toast.show()
        }
    }
}
