/*
 * Shows a three-column grid of images that the base list activity puts into the adapter, loading
 * each cell from the image's url. Tapping a cell sends the adapter's whole list and the tapped
 * position to PreviewModule for a full-size preview.
 */
package cn.zenrorel.business.common

import androidx.recyclerview.widget.GridLayoutManager
import cn.zenrorel.business.R
import cn.zenrorel.business.base.IntentDataListAct
import cn.zenrorel.business.databinding.BaseListActBinding
import cn.zenrorel.lib.core.Image
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.lib.widget.preview.PreviewModule
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.listener.OnItemClickListener

@Route(path = "/component/file/image")
class ImagePreviewAct : IntentDataListAct<BaseListActBinding, Image>() {

    override fun getItemLayoutId(): Int = R.layout.item_common_preview_image

    override fun initView() {
        super.initView()
        setToolbarTitle(intent?.getStringExtra("title"))
        recyclerView.apply {
            // Three columns per row, with 6dp side padding around the grid.
            layoutManager = GridLayoutManager(this@ImagePreviewAct, 3)
            setPadding(SizeUtils.dp2px(6f), 0, SizeUtils.dp2px(6f), 0)
            setBackgroundResource(R.color.bg_content)
        }

        // The full list goes along with the position so the preview can start on the tapped image
        // and page through the rest.
        mAdapter.setOnItemClickListener { _, _, position ->
            jump2Preview(mAdapter.data, position)
        }
    }

    override fun convertItem(holder: BaseViewHolder, item: Image) {
        holder.loadImage(R.id.imageView, item.url)
    }

    private fun jump2Preview(images: List<Image>, position: Int) {
        if (images.isEmpty()) return
        // A null url becomes an empty string so the list keeps its length and the position still
        // points at the tapped image.
        PreviewModule.imagePreview(this, images.map { it.url ?: "" }, position)
    }

}
