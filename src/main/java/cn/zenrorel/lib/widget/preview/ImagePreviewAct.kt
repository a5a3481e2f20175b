/*
 * Shows a list of image sources as full-screen pages that swipe horizontally, with a
 * "current/total" counter. createIntent packs the list and start index into extras, and onCreate
 * unpacks them into the adapter and jumps to the start page. A PagerSnapHelper makes each swipe
 * land on one page. The scroll callback records that page in mPosition, which drives both the
 * counter and the image that save() writes. A tap closes the screen, and a long press opens a
 * bottom selector whose single option saves the current image to the album.
 */
package cn.zenrorel.lib.widget.preview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import cn.zenrorel.lib.widget.BottomSelector
import cn.zenrorel.lib.widget.Option
import cn.zenrorel.lib.widget.R
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ImagePreviewAct : AppCompatActivity() {

    companion object {

        private const val KEY_IMAGES = "images"
        private const val KEY_POSITION = "position"

        fun createIntent(context: Context, images: List<String>, position: Int): Intent {
            return Intent(context, ImagePreviewAct::class.java)
                .apply {
                    // Copies into an ArrayList because putStringArrayListExtra takes only that
                    // type, while callers may pass any List.
                    val al = ArrayList<String>()
                    al.addAll(images)
                    putStringArrayListExtra(KEY_IMAGES, al)
                    putExtra(KEY_POSITION, position)
                }
        }
    }

    /**
     * Square bound for Glide decoding, twice the smaller screen side; for example, a 1080x2340
     * screen gives 2160.
     */
    private var mImageViewSize = 0
    /**
     * Assigned in onCreate before the first long press can reach it.
     */
    private lateinit var mOperateSelector: BottomSelector<Operate>
    private val mAdapter: InnerAdapter = InnerAdapter()
    private var mPosition: Int = 0
    private val mPagerSnapHelper: PagerSnapHelper = PagerSnapHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_image_preview)
        mImageViewSize = Math.min(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight()) * 2
        mOperateSelector = BottomSelector(this)
        mOperateSelector.setOptions(Option("保存图片", Operate.SAVE))
        mOperateSelector.setOnSelectedCallback {
            if (it.value == Operate.SAVE) {
                save()
            }

        }
        mAdapter.setOnItemClickListener { _, _, _ ->
            finish()
        }
        mAdapter.setOnItemLongClickListener { _, view, _ ->
            mOperateSelector.showAsDropDown(view)
            // Returning true consumes the long press, so the item click that closes the screen
            // does not also fire.
            true
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@ImagePreviewAct, RecyclerView.HORIZONTAL, false)
            adapter = mAdapter
            // findSnapView in onScrollStateChanged only gives results because the snap helper is
            // attached here.
            mPagerSnapHelper.attachToRecyclerView(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    onScrollStateChanged(newState)
                }
            })
        }
        intent?.apply {
            getStringArrayListExtra(KEY_IMAGES)?.let {
                mAdapter.setNewInstance(it)
            }
            mPosition = getIntExtra(KEY_POSITION, 0)
        }
        // Page 0 is already shown, so the scroll is only needed for a later start index.
        if (mPosition > 0) {
            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(mPosition)
        }
        updatePosition()
    }

    // Updates the shown page index once the snapped page changes and scrolling stops
    private fun onScrollStateChanged(newState: Int) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val layoutManager = recyclerView.layoutManager
        // Null when the layout manager has no child to snap to, for example when the list is
        // empty.
        val snapView = layoutManager?.let { mPagerSnapHelper.findSnapView(it) }
        val pos = layoutManager?.let {
            if (snapView != null) {
                it.getPosition(snapView)
            } else {
                RecyclerView.NO_POSITION
            }
        } ?: RecyclerView.NO_POSITION
        // With no snapped page there is nothing to report, so the current index is kept.
        if (pos == RecyclerView.NO_POSITION) {
            return
        }
        if (mPosition != pos) {
            // Dragging and settling states are ignored, so the counter changes only once the new
            // page has come to rest.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mPosition = pos
                updatePosition()
            }
            return
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updatePosition() {
        findViewById<TextView>(R.id.tvPosition).apply {
            // A zero-based mPosition of 2 in a list of 5 shows "3/5".
            text = "${mPosition + 1}/${mAdapter.data.size}"
        }
    }

    fun save() {
        // Read on the main thread before launching, so the image saved is the one on screen when
        // the option was chosen.
        val item = mAdapter.getItem(mPosition)
        GlobalScope.launch(Dispatchers.Main) {
            // The Glide future's get() blocks, so it runs on the IO dispatcher. SIZE_ORIGINAL
            // loads full resolution rather than the preview's override size, and a non-null result
            // from save2Album counts as success.
            val b = withContext(Dispatchers.IO) {
                try {
                    ImageUtils.save2Album(
                        Glide.with(this@ImagePreviewAct).load(item)
                            .asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get(),
                        Bitmap.CompressFormat.PNG
                    ) != null
                } catch (e: Exception) {
                    // Any load or write exception is reported as a failed save instead of
                    // propagating.
                    false
                }
            }
            // Runs back on the Main dispatcher, as the toast needs.
            ToastUtils.showShort(if (b) {
                "保存成功"
            } else {
                "保存失败"
            })
        }
    }

    enum class Operate {
        SAVE,
    }

    /**
     * Declared inner so that it can use the activity for Glide and read mImageViewSize.
     */
    private inner class InnerAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_preview) {

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.getView<ImageView>(R.id.imageView).apply {
                // The override keeps decoded bitmaps within the square bound, and RESULT disk
                // caching stores the resized image for pages that are bound again.
                Glide.with(this@ImagePreviewAct).load(item)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .override(mImageViewSize, mImageViewSize)
                    .fitCenter()
                    .into(this)
            }
        }
    }
}
