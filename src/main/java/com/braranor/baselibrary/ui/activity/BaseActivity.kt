/*
 * Base activity that registers itself with AppManager when created and unregisters when destroyed,
 * sets up the status bar through ImmersionBar when asked, logs each resume as a screen view while
 * keeping the screen on, and remembers the results of findViewById.
 */
package com.braranor.baselibrary.ui.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.gyf.barlibrary.ImmersionBar
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import com.braranor.baselibrary.common.AppManager
import com.braranor.baselibrary.utils.AnalyticsUtils

abstract class BaseActivity : RxAppCompatActivity() {

    private var mViewCache: HashMap<Int, View?>? = null

    /**
     * Assigned only in initTopBar, so onDestroy checks isInitialized before releasing it.
     */
    lateinit var immersionBar: ImmersionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //App全局管理类（管理所有activity）
        AppManager.instance.addActivity(this)
    }

    fun initTopBar(view: View) {
        // Only the first call creates the instance; later calls reuse it and apply the title bar
        // and dark font again.
        if (!this::immersionBar.isInitialized) {
            immersionBar = ImmersionBar.with(this)
        }
        //初始化状态栏
        ImmersionBar.setTitleBar(this, view)
        immersionBar.statusBarDarkFont(true, 0.0f).init()
    }

    override fun onDestroy() {
        super.onDestroy()
        //App全局管理类（管理所有activity）
        AppManager.instance.removeActivity(this)
        if (this::immersionBar.isInitialized) {
            immersionBar.destroy()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtils.getInstance().logScreen(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


    /**
     * Looks each id up once and stores the result. An id that resolves to null is stored as null,
     * so it is searched again on every call. Nothing here clears the cache.
     */
    open fun getViewById(viewId: Int): View? {
        if (mViewCache == null) {
            mViewCache = HashMap()
        }
        var view: View? = mViewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            mViewCache!![viewId] = view
        }
        return view
    }
}
