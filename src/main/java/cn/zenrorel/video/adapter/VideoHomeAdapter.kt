/*
 * Shows a mixed list where String entries become label rows and AresVideoItem entries become video
 * cards. submitList replaces the backing list and redraws every row. getItemViewType picks the row
 * kind from each entry's runtime type, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder casts to that same type. Tapping a playable card opens the play fragment with
 * the item's fields; a non-playable card shows a lock overlay and hands the tap to listener
 * instead.
 */
package cn.zenrorel.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.core.utils.Tools
import cn.zenrorel.core.widget.CornerImageView
import cn.zenrorel.service.fragment.FragmentHelpWorkflow
import cn.zenrorel.video.R
import cn.zenrorel.video.bean.AresVideoItem
import cn.zenrorel.video.databinding.ItemVideoLabelBinding
import cn.zenrorel.video.databinding.ItemVideoShowBinding

import com.bumptech.glide.Glide

class VideoHomeAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View type codes returned by getItemViewType; other classes can read them but only this
         * companion can reassign them.
         */
        var TYPE_HEADER = 1
            private set
        var TYPE_VALUE = 2
            private set
    }

    /**
     * Each ValueHolder captures this value when it is created, so setting it later reaches only
     * holders created afterwards.
     */
    var listener: onItemClickedListener? = null

    val datas: ArrayList<Any> = ArrayList()

    /**
     * Any entry that is not a String is later cast to AresVideoItem, so passing another type fails
     * with ClassCastException at bind time.
     */
    fun submitList(items: List<Any>) {
        datas.clear()
        datas.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER) {
            (holder as LabelHolder).bind(datas[position] as String)
        } else {
            (holder as ValueHolder).bind(datas[position] as AresVideoItem)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) LabelHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(this.context),
                R.layout.item_video_label,
                parent,
                false
            )
        ) else {
            ValueHolder(
                context, DataBindingUtil.inflate(
                    LayoutInflater.from(this.context),
                    R.layout.item_video_show,
                    parent,
                    false
                ), listener
            )
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * For example, ["Recent", item1, item2] gives types 1, 2, 2, so the label row and the two
     * cards get different layouts.
     */
    override fun getItemViewType(position: Int): Int {
        if (datas[position] is String) {
            return TYPE_HEADER
        }
        return TYPE_VALUE
    }

    class ValueHolder(
        private val context: Context,
        private val binding: ItemVideoShowBinding,
        private val listener: onItemClickedListener?
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Set to the item from the most recent bind, so a recycled holder holds its current item.
         */
        var mItem: AresVideoItem? = null

        fun bind(item: AresVideoItem) {
            // The click handler is set again on every bind so a recycled row acts on the item it
            // now shows, not an earlier one.
            binding.root.setOnClickListener {
                if (item.isPlayable) {
                    FragmentHelpWorkflow.startVideoPlayFragment(
                        item.name,
                        item.uid,
                        item.sourceType,
                        item.coverImgUrl,
                        item.isFavorite
                    )
                } else {
                    listener?.onClicked()
                }
            }
            mItem = item
            binding.run {
                root.findViewById<TextView>(R.id.title).text =
                    item.name
                Glide.with(context)
                    .load(
                        item.coverImgUrl
                    )
                    .centerCrop().error(R.color.bg_color)
                    .into(root.findViewById<CornerImageView>(R.id.image))

                // Both branches set visibility because a recycled row may still show the previous
                // item's lock state.
                if (item.isPlayable) {
                    root.findViewById<FrameLayout>(R.id.lock).visibility = View.GONE
                } else {
                    root.findViewById<FrameLayout>(R.id.lock).visibility = View.VISIBLE
                }
                // The duration is multiplied by 1000 before formatting, so 90 is passed as 90000.
                time.text = Tools.getTimeString((item.duration) * 1000)
                // Applies pending binding changes at once so the row does not briefly show the
                // previous item's values.
                executePendingBindings()
            }
        }
    }


    class LabelHolder(private val binding: ItemVideoLabelBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: String
        ) {
            binding.run {
                root.findViewById<TextView>(R.id.title).text = item
            }
        }
    }

    interface onItemClickedListener {
        fun onClicked()
    }
}
