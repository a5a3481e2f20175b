/*
 * Sectioned adapter for VideoItem rows, starting with no data. Header rows use the header layout
 * and are filled by convertHeader. Every other row uses the video layout and is filled by convert,
 * which loads the cover as a view background.
 */
package cn.zenrorel.business.community.adapter

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseViewHolder
import com.chad.library.adapter.base.BaseSectionQuickAdapter

class VideoSectionAdapter : BaseSectionQuickAdapter<VideoItem, BaseViewHolder>(
    R.layout.item_brand_video_header,
    R.layout.item_brand_video,
    null
) {


    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        holder.setText(R.id.tvDesc, item.desc)
        item.coverUrl?.let { holder.loadBackground(R.id.ivCover, it) }
    }

    override fun convertHeader(helper: BaseViewHolder, item: VideoItem) {
        // setText returns the holder, so the chained call makes tvMore visible only when hasMore
        // is true.
        helper.setText(R.id.tvLabel, item.catName).setVisible(R.id.tvMore, item.hasMore)
    }


}
