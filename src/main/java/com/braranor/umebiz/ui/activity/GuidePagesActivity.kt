/*
 * Shows a full-screen onboarding banner of seven local images. Tapping an image moves to the next
 * page. The enter and skip views record SP_GUIDE as true, open POS main with packageFlag, and
 * close this screen. FlashActivity reads that same flag to decide whether to route here or
 * straight to POS main on later launches.
 */
package com.braranor.umebiz.ui.activity

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import cn.bingoogolapple.bgabanner.BGALocalImageSize
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.umebiz.R
import kotlinx.android.synthetic.main.dialog_guide_pages.*

class GuidePagesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 全屏设置，隐藏窗口所有装饰
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The title feature and full-screen flag are applied before setContentView, because a
        // window feature requested after content is added causes an exception.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.dialog_guide_pages)
        initBanner()
    }

    fun initBanner(){
        val packageFlag = intent.getStringExtra("packageFlag")

        mForegroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, object: BGABanner.GuideDelegate{
            override fun onClickEnterOrSkip() {
                // Saved before navigating, so the next launch through the splash screen skips the
                // guide.
                SharedPrefs.putBoolean("SP_GUIDE", true)
                val postcard = ARouter.getInstance().build("/retail2/POSMain")
                // Defaults to "on" when the launching intent carries no packageFlag.
                postcard.withString("packageFlag", packageFlag ?: "on")
                    .navigation()
                finish()
            }
        })

        val banner_guide_foreground = BGALocalImageSize(2560, 1600, 640.0f, 400.0f)

        mForegroundBanner.setData(banner_guide_foreground, ImageView.ScaleType.FIT_XY, R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4, R.drawable.guide_5, R.drawable.guide_6, R.drawable.guide_7)
        mForegroundBanner.setDelegate(object: BGABanner.Delegate<View, Any> {
            override fun onBannerItemClick(banner: BGABanner?, view: View?, model: Any?, position: Int) {
                // 点击引导页时切换到下一页
                if (position < 7){
                    mForegroundBanner.setCurrentItem(position+1)
                }
            }
        })
    }
}
