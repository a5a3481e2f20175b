/*
 * Image upload field showing a grid of images up to the max count. mImages is the one list shared
 * with the adapter; it ends with at most one placeholder add tile while slots remain. Adding,
 * deleting and upload results all edit this list, notify the adapter and push the non-placeholder
 * items as the field value. Picking goes through a headless fragment that launches a routed picker
 * activity and feeds the returned paths to addLocalImages. doUploadIfNeed later sends each image
 * that has a path but no id through uploadFunction.
 */
package cn.zenrorel.lib.widget.field

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.lib.widget.IUploadResult
import cn.zenrorel.lib.widget.OnValueChangeListener
import cn.zenrorel.lib.widget.R
import cn.zenrorel.lib.widget.form.IFormView
import cn.zenrorel.lib.widget.preview.PreviewModule
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.JvmOverloads

class ImagePickerField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseField<List<ImagePickerField.Image>>(context, attrs, defStyleAttr) {

    private lateinit var mImagePickerFragment: ImagePickerProxyFragment
    private lateinit var mAdapter: ImageAdapter
    private lateinit var mImages: MutableList<DisplayImage>
    var uploadFunction: (suspend (CoroutineScope, String) -> IUploadResult)? = null

    override val type = IFormView.FieldType.FILE_UPLOAD

    override fun getLayoutId() = R.layout.widget_field_image_picker

    override fun initView(context: Context, attrs: AttributeSet?, containerView: View) {
        // super runs first so maxCount is set before paddingPlaceholderIfNeed uses it to decide on
        // the add tile.
        super.initView(context, attrs, containerView)

        // The context must be an AppCompatActivity or the cast throws; the fragment exists to
        // receive the picker's activity result.
        mImagePickerFragment = ImagePickerProxyFragment().also {
            it.onValueChangeListener = object : OnValueChangeListener<View?, List<String>> {
                override fun onValueChange(view: View?, value: List<String>?) {
                    addLocalImages(value)
                }
            }
            (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                .add(it, "ImagePickerFragment")
                .commitAllowingStateLoss()
        }

        mAdapter = ImageAdapter()

        findViewById<RecyclerView>(R.id.recyclerView).also {
            it.layoutManager = GridLayoutManager(context, 4)
            it.adapter = mAdapter
        }
        mImages = mutableListOf()

        paddingPlaceholderIfNeed()

        mAdapter.also {
            it.addChildClickViewIds(R.id.ivAdd, R.id.imageView, R.id.clDelete)
            it.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.ivAdd -> jump2ImagePicker()
                    R.id.imageView -> jump2ImagePreview(position)
                    R.id.clDelete -> deleteImage(position)
                }
            }
            // setNewInstance hands the adapter mImages itself, so list edits followed by
            // notifyDataSetChanged redraw the grid.
            it.setNewInstance(mImages)
        }
    }

    /**
     * Initial images go through addImages, so they obey the same count limit and tile handling.
     */
    override fun onInitialValueChanged(initialValue: List<Image>?) {
        super.onInitialValueChanged(initialValue)
        addImages(initialValue)
    }

    fun addLocalImages(images: List<String>?) {
        addImages(images?.map { Image(path = it) })
    }

    fun addImages(images: List<Image>?) {
        if (images.isNullOrEmpty()) {
            return
        }

        // balance is the number of free slots; a larger batch is rejected whole with a toast, not
        // truncated.
        val balance = getImagesBalance()
        if (images.size > balance) {
            ToastUtils.showShort("最多还能添加${balance}张")
            return
        }

        var insertPoint = getImagesSize()
        // Keeps the add tile last. With max 9, seven images plus the tile (size 8) give balance 2.
        // Adding 2 removes the tile and inserts at 7, filling all 9 slots. Adding 1 inserts at 7,
        // before the tile.
        mImages.lastOrNull()?.also { image ->
            if (image.isPlaceholder) {
                if (images.size == balance) {
                    mImages.remove(image)
                    insertPoint -= 1
                } else if (images.size < balance) {
                    insertPoint -= 1
                }
            }
        }

        mImages.addAll(insertPoint, DisplayImage.fromImages(images))
        mAdapter.notifyDataSetChanged()
        updateFieldValue()
    }

    private fun deleteImage(position: Int) {
        if (!editable) {
            ToastUtils.showShort("无法编辑")
            return
        }

        // Afterwards a tile is appended if none exists and a slot is free, e.g. deleting one of 9
        // images brings it back at the end.
        mImages.removeAt(position)
        paddingPlaceholderIfNeed()
        mAdapter.notifyDataSetChanged()
        updateFieldValue()
    }

    private fun updateFieldValue() {
        setFieldValue(getRealImages(), true)
    }

    private fun getRealImages() = mImages.filterNot { it.isPlaceholder }

    private fun getImagesBalance() = (maxCount ?: DEFAULT_MAX_COUNT) - getImagesSizeWithoutPlaceholder()

    private fun getImagesSize() = mImages.size

    private fun getImagesSizeWithoutPlaceholder() = getRealImages().size

    private fun paddingPlaceholderIfNeed() {
        //已经填充过加号就不在填充
        if (mImages.any { it.isPlaceholder }) return

        //如果还能添加，填充加号
        if (getImagesBalance() > 0) {
            mImages.add(DisplayImage(itemType = DisplayImage.PLACEHOLDER))
        }
    }

    private fun jump2ImagePicker() {
        if (!editable) {
            ToastUtils.showShort("无法编辑")
            return
        }

        var balance = getImagesBalance()
        if (balance <= 0) return

        //最多挑九张图
        if (balance > 9) balance = 9

        // Each pick is capped at 9 by the line above; the picker opens only once CAMERA and
        // WRITE_EXTERNAL_STORAGE are both granted, and a denial does nothing.
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mImagePickerFragment.jump2ImagePicker(balance)
        } else {
            PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback { isAllGranted, _, _, _ ->
                    if (isAllGranted) {
                        mImagePickerFragment.jump2ImagePicker(balance)
                    }
                }.request()
        }
    }

    private fun jump2ImagePreview(pos: Int) {
        //预览真实图片
        val realImage = getRealImages().map { it.url ?: it.path ?: "" }
        // The adapter position indexes this list correctly because the only placeholder sits last;
        // each image offers its uploaded url, else its local path, else "".
        PreviewModule.imagePreview(context, realImage, pos)
    }

    /**
     * Starts one upload per image with a path and no id; the tile has no path, so it is skipped.
     * The listener gets one onSuccess or onFail per started upload, and the return says whether
     * any started.
     */
    fun doUploadIfNeed(listener: IFormView.OnUploadJobListener): Boolean {
        var hasJob = false
        mImages.forEachIndexed { index, image ->
            if (image.id == null && !image.path.isNullOrEmpty()) {
                upload(image.path!!, index, listener)
                hasJob = true
            }
        }

        return hasJob
    }

    private fun upload(path: String, position: Int, listener: IFormView.OnUploadJobListener) {
        // The item is captured before launching, so the result lands on this object even if the
        // list shifts meanwhile.
        val image = mImages[position]
        GlobalScope.launch(Dispatchers.Main) {
            // A thrown exception, a null uploadFunction or a missing fileId all end in onFail, and
            // the image is left unchanged.
            val uploadResult = try {
                uploadFunction?.invoke(this, path)
            } catch (err: Exception) {
                null
            }
            if (uploadResult?.fileId == null) {
                listener.onFail()
                return@launch
            }

            image.id = uploadResult.fileId
            image.url = uploadResult.fileUrl
            updateFieldValue()

            listener.onSuccess()
        }
    }

    override fun onValueChanged(value: List<Image>?) {}

    /**
     * Headless fragment; request code 101 routes the picker's result back to its onActivityResult.
     */
    class ImagePickerProxyFragment : Fragment() {
        var onValueChangeListener: OnValueChangeListener<View?, List<String>>? = null

        fun jump2ImagePicker(maxCount: Int) {
            ARouter.getInstance().build("/picker/photo")
                .withInt("MAX_COUNT", maxCount)
                .also {
                    // completion resolves the route's destination class, so an explicit Intent
                    // carrying the route's extras can be started for a result.
                    LogisticsCenter.completion(it)
                    startActivityForResult(Intent(activity, it.destination).apply { putExtras(it.extras) }, 101)
                }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)

            // Only an OK result for request 101 that carries a SELECTED_PHOTOS list is forwarded,
            // which reaches addLocalImages.
            if (resultCode == Activity.RESULT_OK && requestCode == 101) {
                if (data != null) {
                    data.getStringArrayListExtra("SELECTED_PHOTOS")?.also {
                        onValueChangeListener?.onValueChange(null, it)
                    }
                }
            }
        }
    }

    /**
     * Grid item. itemType selects the layout: PLACEHOLDER for the add tile, IMAGE for a picture.
     * id and url are mutable so an upload can fill them in.
     */
    data class DisplayImage(

        override var id: Long? = null,

        override val path: String? = null,

        override var url: String? = null,

        override val itemType: Int = IMAGE

    ) : MultiItemEntity, Image(id, path, url) {

        companion object {
            const val PLACEHOLDER = 0
            const val IMAGE = 1

            fun fromImages(images: List<Image>): List<DisplayImage> {
                return images.map { DisplayImage(it.id, it.path, it.url) }
            }
        }

        val isPlaceholder = itemType == PLACEHOLDER

    }

    private inner class ImageAdapter : BaseMultiItemQuickAdapter<DisplayImage, BaseViewHolder>() {
        init {
            addItemType(DisplayImage.IMAGE, R.layout.widget_form_field_image_picker_item)
            addItemType(DisplayImage.PLACEHOLDER, R.layout.widget_form_field_image_picker_placeholder)
        }

        /**
         * Only IMAGE rows load a picture, preferring the uploaded url over the local path.
         */
        override fun convert(holder: BaseViewHolder, item: DisplayImage) {
            if (holder.itemViewType == DisplayImage.IMAGE) {
                holder.loadImage(R.id.imageView, item.url ?: item.path)
            }
        }
    }

    open class Image(
        open var id: Long? = null,
        open val path: String? = null,
        open var url: String? = null
    )

    companion object {
        private const val DEFAULT_MAX_COUNT = 9
    }
}
