/*
 * Shows a flat list of video items, each with a cover, a duration, a lock overlay and a checkbox,
 * and reports taps to a listener. submitList replaces the data and redraws all rows. A tap on the
 * image area reports isPlay true, a tap elsewhere on the row reports false, both with the bound
 * item. The checkbox icon only mirrors item.isSelect at bind time; the adapter never changes
 * isSelect, so after toggling it the caller must submit or notify again to redraw.
 */
package cn.zenrorel.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.core.utils.Tools
import cn.zenrorel.video.R
import cn.zenrorel.video.bean.AresVideoItem
import cn.zenrorel.video.databinding.ItemVideoSelectBinding

import com.bumptech.glide.Glide

class VideoSelectAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Each holder captures this value when it is created, so it should be set before the list is
     * first shown.
     */
    var listener: OnItemClickedListener? = null

    val datas: ArrayList<AresVideoItem> = ArrayList()

    fun submitList(items: List<AresVideoItem>) {
        datas.clear()
        datas.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * There is only one view type, so every holder is a ValueHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ValueHolder).bind(datas[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ValueHolder(
            context, DataBindingUtil.inflate(
                LayoutInflater.from(this.context)!!,
                R.layout.item_video_select,
                parent,
                false
            ), this, listener
        )
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    class ValueHolder(
        private val context: Context,
        private val binding: ItemVideoSelectBinding,
        private var adapter: VideoSelectAdapter,
        private val listener: OnItemClickedListener?
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AresVideoItem) {
            itemView.setOnClickListener {
                listener?.onClicked(false, item)
            }
            // The image area has its own click handler, so taps there report true and do not also
            // fire the row's false handler.
            binding.root.findViewById<FrameLayout>(R.id.image_content)
                .setOnClickListener {
                    listener?.onClicked(true, item)
                }
            binding.run {
                title.text =
                    item.name
                Glide.with(context).load(item.coverImgUrl).centerCrop()
                    .into(image)

                // Both branches set visibility because recycled rows may keep the previous item's
                // lock state.
                if (item.isPlayable) {
                    root.findViewById<FrameLayout>(R.id.lock).visibility = View.GONE
                } else {
                    root.findViewById<FrameLayout>(R.id.lock).visibility = View.VISIBLE
                }
                // The duration is multiplied by 1000 before formatting, so 90 becomes 90000.
                time.text = Tools.getTimeString((item.duration) * 1000)

                // Both icons are set explicitly because a recycled row may still show the other
                // state.
                if (item.isSelect) {
                    root.findViewById<ImageView>(R.id.select)
                        .setImageResource(R.drawable.ic_checked_box)

                } else {
                    root.findViewById<ImageView>(R.id.select)
                        .setImageResource(R.drawable.ic_uncheck_box)
                }

                executePendingBindings()
            }
        }
    }

    interface OnItemClickedListener {
        fun onClicked(isPlay: Boolean, item: AresVideoItem)
    }
}
