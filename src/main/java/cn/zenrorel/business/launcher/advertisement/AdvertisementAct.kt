/*
 * Shows a splash advertisement with a five-second countdown, then moves to the main screen. A
 * stored JSON ad from Session is parsed into an AdBean, its image and title shown and a view event
 * posted; with no stored ad only the countdown runs. The timer runs between onResume and onPause.
 * Skipping, tapping the description or the countdown ending all open the main screen, and a tap
 * also opens the ad's url when one exists.
 */
package cn.zenrorel.business.launcher.advertisement

import android.os.CountDownTimer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.base.EmptyVM
import cn.zenrorel.business.databinding.ActAdvertisementBinding
import cn.zenrorel.service.util.EventBuilder
import cn.zenrorel.service.util.GSONUtil
import cn.zenrorel.service.util.NavigationUtil
import cn.zenrorel.service.util.Session

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * <p>
 * 广告闪屏
 */
@Route(path = "/ad/advertisement")
class AdvertisementAct : BaseAct<ActAdvertisementBinding, EmptyVM>() {

    /**
     * Assigned only when Session holds ad JSON, so the click handler checks isInitialized before
     * reading it.
     */
    private lateinit var mAdBean: AdvertisementManager.AdBean

    /**
     * Created in initView and started in onResume, so initView must run before onResume.
     */
    private lateinit var mCountDownTimer: CountDownTimer

    override fun getViewModelClass(): Class<EmptyVM> = EmptyVM::class.java

    override fun getLayoutId(): Int = R.layout.act_advertisement

    override fun initView() {
        findViewById<FrameLayout>(R.id.flSkip).setOnClickListener {
            // Cancelling first stops onFinish from requesting the main screen a second time.
            mCountDownTimer.cancel()
            jump2Main()
        }
        findViewById<TextView>(R.id.tvDesc).setOnClickListener {
            val hasAd = ::mAdBean.isInitialized
            if (hasAd) {
                EventBuilder("BannerClick")
                    .put("banner_id", mAdBean.id.toString())
                    .put("banner_type", "闪屏")
                    .postEvent()
            }
            // The main screen is requested before the ad url is handled, and jump2Desc then
            // finishes this screen.
            jump2Main()
            val url = if (hasAd) mAdBean.url else null
            if (url != null) {
                jump2Desc(url)
            }
        }
        mCountDownTimer = object : CountDownTimer(5 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 4,999 ms left shows as 4 s.
                updateSkipText(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                updateSkipText(0)
                jump2Main()
            }
        }
        loadAd()
    }

    override fun onResume() {
        super.onResume()
        // Each start runs the full five seconds again, not from where onPause cancelled it.
        mCountDownTimer.start()
    }

    override fun onPause() {
        super.onPause()
        mCountDownTimer.cancel()
    }

    private fun loadAd() {
        val adBeanJson = Session.getInstance(this).advertisementBean
        if (adBeanJson != null) {
            mAdBean = GSONUtil.buildGson().fromJson(adBeanJson, AdvertisementManager.AdBean::class.java)
            // A local file path, when recorded, is preferred over the remote image.
            val image = mAdBean.localPath ?: mAdBean.image
            Glide.with(this)
                .load(image)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<ImageView>(R.id.ivAdvertisement))
            findViewById<TextView>(R.id.tvDesc).text = mAdBean.title ?: "点击跳转至详情页"
            EventBuilder("BannerView")
                .put("banner_id", mAdBean.id.toString())
                .put("banner_type", "闪屏")
                .postEvent()
        }
    }

    private fun updateSkipText(countDownSecond: Long) {
        val tvSkip = findViewById<TextView>(R.id.tvSkip)
        tvSkip.text = "跳过 $countDownSecond s"
    }

    private fun jump2Main() {
        // The splash finishes only in onArrival, once navigation to the main screen has been
        // reached.
        ARouter.getInstance().build("/main/MainActivity").navigation(this, object : NavigationCallback {
            override fun onFound(postcard: Postcard?) {

            }

            override fun onLost(postcard: Postcard?) {

            }

            override fun onArrival(postcard: Postcard?) {
                finish()
            }

            override fun onInterrupt(postcard: Postcard?) {

            }
        })
    }

    private fun jump2Desc(url: String) {
        NavigationUtil.handle(this, url)
        finish()
    }

}
