/*
 * Sets up a tabbed report screen. A status bar placeholder and ImmersionBar style the top of the
 * screen, and a TabLayout and ViewPager are linked so that swiping and tapping stay in step. The
 * page titles come from string resources, and an invoice report title is appended only when
 * InvoiceUtils.hasInvoiceToken() returns true. That list is handed to ReportTabPagerAdapter, and a
 * back button closes the activity. Views are found once each through a getCachedView cache like
 * the one in RetreatActivity.
 */
package com.braranor.umebiz.ui.report

import android.os.Build
import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.CashierPresenter
import com.braranor.umebiz.view.ViewComponent
import com.braranor.umebiz.ui.adapter.ReportTabPagerAdapter

class StatisticReportActivity:BaseMvpActivity<CashierPresenter>(),ViewComponent  {



    //缓存的View
    private var viewCache: HashMap<Int, View>? = null


    /**
     * Injects the CashierPresenter and registers this activity as its view. initView makes no
     * presenter calls itself.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        //状态栏
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
            // From KitKat on, the view_status placeholder is shown above the content. On older
            // versions it is removed with GONE.
            getCachedView(R.id.view_status).visibility = View.VISIBLE
        else
            getCachedView(R.id.view_status).visibility = View.GONE
        // Stored in the inherited immersionBar field before use. The second init call applies the
        // fitsSystemWindows(false) and dark-font settings.
        val immersionBar = ImmersionBar.with(this)
        this.immersionBar = immersionBar
        immersionBar.init()//初始化
        immersionBar.fitsSystemWindows(false)//内容不适配系统窗口
            .statusBarDarkFont(true, 0.0f)//状态栏字体不是黑色同时状态栏透明度设置为0.0f
            .init()//开始修改
        //设置下划线的颜色
        getCachedView(R.id.sum_layout)
            .let { it as TabLayout }
            .setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.common_black))
        //设置tab的padding
        val mTabLayout = getCachedView(R.id.sum_layout) as TabLayout
        // Passes a padding value of 40 to CommonUtils.setTabPadding for the tabs of sum_layout.
        CommonUtils.setTabPadding(mTabLayout,40)


        // The order of this list is the tab order. It holds seven titles, or eight when the
        // invoice report title is added at the end.
        val mTitles = ArrayList<String>()
        mTitles.add(getString(R.string.sum_yyzk))
        mTitles.add(getString(R.string.sum_report))
        mTitles.add(getString(R.string.cashier_report))
        mTitles.add(getString(R.string.dish_ranking_report))
        mTitles.add(getString(R.string.stock_report))
        mTitles.add(getString(R.string.dishes_report))
        mTitles.add(getString(R.string.operating_exption_report))
        if(InvoiceUtils.hasInvoiceToken()){
            mTitles.add(getString(R.string.invoice_report))
        }

        // ReportTabPagerAdapter receives supportFragmentManager and the finished title list, so
        // every title must be added before this line.
        getCachedView(R.id.vp)
            .let { it as ViewPager }
            .adapter = ReportTabPagerAdapter(supportFragmentManager,mTitles)
        getCachedView(R.id.vp)
            .let { it as ViewPager }
            .addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(getCachedView(R.id.sum_layout) as TabLayout))
        // With autoRefresh set to true, setupWithViewPager builds the tabs from the pager
        // adapter's page titles and rebuilds them when the adapter's data changes.
        getCachedView(R.id.sum_layout)
            .let { it as TabLayout }
            .setupWithViewPager(getCachedView(R.id.vp) as ViewPager, true)


        //设置返回触发
        val ibBack=getCachedView(R.id.ib_back) as ImageButton
        // The back button finishes only this activity.
        ibBack.setOnClickAction { this.finish() }
    }

    override val layoutId: Int get() {
        return R.layout.activity_report_statistic
    }


    /**
     * Uses the same lazy cache as RetreatActivity. The first call creates the map and later calls
     * reuse found views. An id that is not in activity_report_statistic ends in a
     * NullPointerException at the !!.
     */
    fun getCachedView(viewId: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view!!
    }


}
