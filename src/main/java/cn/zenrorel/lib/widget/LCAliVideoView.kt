/*
 * A FrameLayout that shows a cover image and plays one remote video through AliPlayer on a
 * SurfaceView it creates on demand. loadData releases any earlier player, stores the URL source,
 * loads the cover with Glide and adds a new surface. The player is built only when that surface
 * reports surfaceCreated, and it prepares asynchronously, so taps on the play control start
 * playback only after the prepared callback sets isPlayerPrepared. Player info callbacks drive the
 * play-state label and the time text, and completion without looping calls reset to return to the
 * cover.
 */
package cn.zenrorel.lib.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout

import cn.zenrorel.lib.core.databinding.setViewVisible

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import kotlinx.android.synthetic.main.widget_ali_video_view.view.*

class LCAliVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var mAliPlayer: AliPlayer? = null

    private var mUrlSource: UrlSource? = null

    // Total length in milliseconds given by the caller; reset shows it again because position
    // updates overwrite the time text during playback.
    private var mDuration: Long = 0
    var isLoop: Boolean = false

    var isAutoPlay: Boolean = false

    // Set to true only by the prepared listener, and doPlay returns early until then, so taps made
    // while preparing are ignored.
    private var isPlayerPrepared: Boolean = false

    // Written only in updatePlayStatus; playOrPause reads it to choose between start and pause.
    private var isPlaying = false

    private var mSurfaceView: SurfaceView? = null

    init {
        initView(context)
    }

    private fun initView(ctx: Context) {
        LayoutInflater.from(ctx).inflate(R.layout.widget_ali_video_view, this)
        llPlayStatus.setOnClickListener { playOrPause() }
        ivToggleMute.setOnClickListener { toggleMute() }
    }

    fun setDuration(duration: Long) {
        mDuration = duration
        updatePlayDuration(duration)
    }

    /**
     * 加载视频数据
     */
    fun loadData(videoUrl: String, coverUrl: String) {
        // Releasing first drops the old player and clears mSurfaceView, so the new surface builds
        // a fresh player with the new source.
        release()
        loadDataSource(videoUrl)
        loadCover(coverUrl)
        initialSurfaceView()
    }

    fun pause() {
        doPause()
    }

    fun release() {
        mAliPlayer?.stop()
        mAliPlayer?.release()
        mAliPlayer = null
        isPlayerPrepared = false
        // With the surface reference cleared, the next tap on the play control builds a new
        // surface, which in turn creates a new player.
        mSurfaceView = null
        updatePlayStatus(false)
    }

    fun reset() {
        // The player is rewound and prepared again with auto-play off, so the view returns to its
        // cover state without playing; the prepared listener sets isPlayerPrepared again later.
        mAliPlayer?.reset()
        mAliPlayer?.seekTo(0)
        isPlayerPrepared = false
        mAliPlayer?.setAutoPlay(false)
        mAliPlayer?.setDataSource(mUrlSource)
        mAliPlayer?.prepare()
        showCoverImage()
        updatePlayStatus(false)
        updatePlayDuration(mDuration)
    }

    fun toggleMute() {
        // With no player, the safe-call assignment is skipped and the icon falls to the branch for
        // isMute not being true.
        mAliPlayer?.isMute = !(mAliPlayer?.isMute ?: true)
        ivToggleMute.setImageResource(if (mAliPlayer?.isMute == true) R.drawable.ic_post_video_no_mute else R.drawable.ic_video_mute)
    }

    private fun loadDataSource(uri: String) {
        mUrlSource = UrlSource()
        mUrlSource?.setUri(uri)
    }

    private fun loadCover(coverUrl: String) {
        Glide.with(context).load(coverUrl)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(ivCover)
    }

    private fun playOrPause() {
        // The first tap only builds the surface, and the player created there plays on its own
        // only if isAutoPlay is set; later taps toggle between start and pause.
        if (mSurfaceView == null) {
            initialSurfaceView()
        } else if (!isPlaying) {
            doPlay()
        } else {
            doPause()
        }
    }

    private fun initialSurfaceView() {
        mSurfaceView = SurfaceView(context)
        mSurfaceView?.setZOrderOnTop(false)
        mSurfaceView?.setOnClickListener { playOrPause() }
        mSurfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
                surfaceHolder.setKeepScreenOn(true)
                // When a surface is created again and a player already exists, that player is kept
                // and only its display is rebound.
                if (mAliPlayer == null) {
                    initialPlayerIfNeed()
                }
                mAliPlayer?.setDisplay(surfaceHolder)
            }

            override fun surfaceChanged(
                surfaceHolder: SurfaceHolder,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                mAliPlayer?.redraw()
            }

            override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
                // Clearing the display when the surface goes away stops the player from drawing
                // into a destroyed surface.
                mAliPlayer?.setDisplay(null)
            }
        })
        flContainer.setBackgroundColor(Color.rgb(0, 0, 0))
        // Only one surface is kept in the container; any earlier one is removed first.
        flContainer.removeAllViews()
        flContainer.addView(mSurfaceView)
    }

    private fun initialPlayerIfNeed() {
        if (mAliPlayer != null) return
        loadingStart()
        val player = AliPlayerFactory.createAliPlayer(context)
        player.setLoop(isLoop)
        player.setAutoPlay(isAutoPlay)
        player.setDataSource(mUrlSource)
        val cacheConfig = CacheConfig()
        cacheConfig.mEnable = true
        // Cache limits are 600 seconds of duration and 1024 MB, stored under the app's internal
        // cache directory.
        cacheConfig.mMaxDurationS = 600
        cacheConfig.mDir = PathUtils.getInternalAppCachePath() + "/aliplayer"
        cacheConfig.mMaxSizeMB = 1024
        player.setCacheConfig(cacheConfig)
        player.setOnPreparedListener {
            loadingEnd()
            isPlayerPrepared = true
        }
        player.setOnCompletionListener {
            // A looping player restarts by itself; otherwise reset rewinds and prepares again.
            if (!player.isLoop) {
                reset()
            }
        }
        player.setOnInfoListener { infoBean ->
            when (infoBean.code) {
                // This is the only path that marks the view as playing without a tap, which also
                // hides the cover.
                InfoCode.AutoPlayStart -> updatePlayStatus(true)
                InfoCode.CurrentPosition -> {
                    // extraValue is the current position in milliseconds; for example, 65000 is
                    // shown as 01:05.
                    updatePlayDuration(infoBean.extraValue)
                }
                else -> {}
            }
        }
        player.prepare()
        // The field is set right after prepare is requested, and isPlayerPrepared becomes true
        // later in the prepared listener.
        mAliPlayer = player
    }

    private fun doPlay() {
        if (!isPlayerPrepared) return
        mAliPlayer?.start()
        updatePlayStatus(true)
    }

    private fun doPause() {
        mAliPlayer?.pause()
        updatePlayStatus(false)
    }

    private fun loadingStart() {
        vLoading.setViewVisible(true)
    }

    private fun loadingEnd() {
        vLoading.setViewVisible(false)
    }

    private fun showCoverImage() {
        ivCover.setViewVisible(true)
    }

    private fun dismissCoverImage() {
        ivCover.setViewVisible(false)
    }

    private fun updatePlayStatus(playing: Boolean) {
        isPlaying = playing
        if (isPlaying) {
            dismissCoverImage()
            tvPlayStatus.text = "暂停"
            ivPlayStatus.setImageResource(R.drawable.ic_post_video_stop)
        } else {
            tvPlayStatus.text = "播放"
            ivPlayStatus.setImageResource(R.drawable.ic_post_video_play)
        }
        // The large centre play icon is visible only while not playing.
        ivPlayOrPause.setViewVisible(!isPlaying)
    }

    private fun updatePlayDuration(duration: Long) {
        tvDuration.text = TimeUtils.millis2String(duration, "mm:ss")
    }
}
