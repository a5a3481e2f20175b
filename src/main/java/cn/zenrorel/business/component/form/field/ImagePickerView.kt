/*
 * A form field that shows picked images in a four-column grid, capped at imageMaxCount, with a
 * trailing placeholder cell whose add button opens a photo picker. Local file paths and already
 * uploaded images both go through addImages, while deleteImage removes entries; both edit the
 * shared mImages list and then publish the non-placeholder entries as fieldValue. doUploadIfNeed
 * later uploads every entry that has a path but no id, writes the returned id back into it and
 * reports each result to the listener. initView, run from init, must come first because it creates
 * mAdapter and mImages.
 */
package cn.zenrorel.business.component.form.field

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import cn.zenrorel.business.R
import cn.zenrorel.business.component.form.FormFieldComponent
import cn.zenrorel.business.component.form.FormView
import cn.zenrorel.business.component.form.config.FieldConfig
import cn.zenrorel.business.component.form.config.ImagePickerFieldConfig
import cn.zenrorel.business.component.form.util.Utils
import cn.zenrorel.business.util.UploadUtils
import cn.zenrorel.core.utils.SystemUtils
import cn.zenrorel.lib.core.base.BaseViewHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.synthetic.main.widget_form_field_image_picker.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * imageMaxCount defaults to Int.MAX_VALUE, so with no cap the placeholder stays in the grid after
 * every add.
 */
class ImagePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    override val imageMaxCount: Int = Int.MAX_VALUE,
    fieldKey: String,
    fieldType: FieldConfig.FieldType = FieldConfig.FieldType.UPLOAD_IMAGE
) : FormFieldComponent<List<ImagePickerView.Image>>(context, attrs, defStyleAttr), ImagePickerFieldConfig {
    override var fieldKey: String = fieldKey
    override var fieldType: FieldConfig.FieldType = fieldType

    init {
        initView()
    }

    private lateinit var mAdapter: ImageAdapter
    override fun getLayoutId(): Int {
        return R.layout.widget_form_field_image_picker
    }

    override fun initView() {
        mAdapter = ImageAdapter()

        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.adapter = mAdapter


        mImages = mutableListOf<Image>()

        // Adds the first placeholder, so an empty field shows only the add cell.
        paddingPlaceholderIfNeed()

        mAdapter.addChildClickViewIds(R.id.ivAdd, R.id.clDelete)
        // position is used directly as an index into mImages by deleteImage.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivAdd) {
                jump2Matisse()
            } else if (view.id == R.id.clDelete) {
                deleteImage(position)
            }
        }
        mAdapter.setNewInstance(mImages)
    }

    private lateinit var mImages: MutableList<Image>

    data class Image(
        var id: String? = null,
        val path: String? = null,
        var url: String? = null,
        override val itemType: Int = IMAGE
    ) : MultiItemEntity {
        // Placeholders take up a grid cell but are never counted as images or included in
        // fieldValue.
        val isPlaceholder: Boolean
            get() = itemType == PLACEHOLDER

        companion object {
            const val PLACEHOLDER = 0
            const val IMAGE = 1
        }
    }

    override fun onInitialValueChanged(initialValue: List<Image>?) {
        super.onInitialValueChanged(initialValue)
        addNetworkImages(initialValue)
    }

    fun addLocalImages(images: List<String>?) {
        addImages(images?.map { Image(path = it) })
    }

    fun addNetworkImages(images: List<Image>?) {
        addImages(images)
    }

    /**
     * Worked example with imageMaxCount 4 and list [a, b, placeholder]: balance is 2. Adding one
     * image inserts it at 2, giving [a, b, new, placeholder]. Adding two removes the placeholder,
     * giving [a, b, n1, n2]. Adding three only shows a toast with the remaining count and adds
     * nothing.
     */
    fun addImages(images: List<Image>?) {
        if (images.isNullOrEmpty()) {
            return
        }

        val balance = getImagesBalance()


        if (images.size > balance) {
            ToastUtils.showShort("最多还能添加${getImagesBalance()}张")
            return
        }

        // Starts at the end of the list, including any placeholder. The branches below move the
        // insert point in front of the placeholder.
        var position = getImagesSize()

        // new images go in front of the placeholder
        mImages.lastOrNull()?.let {
            if (it.isPlaceholder) {
                // the new images fill all remaining slots, so the placeholder is dropped
                if (images.size == balance) {
                    mImages.remove(it)
                    position--
                } else if (images.size < balance) {
                    // remain placeholder
                    position--
                }
            }
        }

        mImages.addAll(position, images)

        mAdapter.notifyDataSetChanged()

        updateFieldValue()
    }

    /**
     * If a full list has no placeholder, removing one image frees a slot, so
     * paddingPlaceholderIfNeed appends the add cell again.
     */
    private fun deleteImage(position: Int) {
        mImages.removeAt(position)
        paddingPlaceholderIfNeed()
        mAdapter.notifyDataSetChanged()

        updateFieldValue()
    }

    private fun updateFieldValue() {
        fieldValue = getRealImages()
    }

    private fun getRealImages(): List<Image> {
        return mImages.filterNot { it.isPlaceholder }
    }

    /**
     * Can be zero but never negative, because addImages rejects batches larger than the balance.
     */
    private fun getImagesBalance(): Int {
        return imageMaxCount - getImagesSizeWithoutPlaceholder()
    }

    private fun getImagesSize(): Int {
        return mImages.size
    }

    private fun getImagesSizeWithoutPlaceholder(): Int {
        return getRealImages().size
    }

    private fun paddingPlaceholderIfNeed() {
        if (getImagesBalance() > 0) {
            // remain at least one place to place image
            if (mImages.none { it.isPlaceholder }) {
                // itemType 0 is Image.PLACEHOLDER.
                mImages.add(Image(itemType = 0))
            }
        }
    }

    private fun jump2Matisse() {
        var balance = getImagesBalance()
        if (balance <= 0) {
            return
        }

        // Each picker session is limited to 9 images, even when more slots are free.
        if (balance > 9) {
            balance = 9
        }
        // This cast throws if the view is hosted in any context other than an AppCompatActivity.
        val activity = context as AppCompatActivity
        // If either permission request returns false, no navigation happens.
        if (!SystemUtils.requestStore(activity) || !SystemUtils.requestCamera(activity)) {
            return
        }
        ARouter.getInstance().build("/picker/photo")
            .withInt("MAX_COUNT", balance)
            .withString("TASK_ID", fieldKey)
            .navigation(activity, Utils.CODE_IMAGE_PICKER)
    }

    /**
     * Returns true if at least one upload was started. Entries that already have an id, and
     * placeholders, which have no path, are skipped.
     */
    fun doUploadIfNeed(listener: FormView.OnUploadJobListener): Boolean {
        var doJob = false
        mImages.forEachIndexed { position, image ->
            if (image.id.isNullOrEmpty()) {
                image.path?.takeIf { it.isNotEmpty() }?.run {
                    doJob = true
                    upload(this, position, listener)
                }
            }
        }
        return doJob
    }

    private fun upload(path: String, position: Int, listener: FormView.OnUploadJobListener) {
        // The Image object is captured here, so the id is written to that object even if the list
        // is reordered before the upload finishes.
        val image = mImages[position]
        GlobalScope.launch(Dispatchers.Main) {
            // A null or blank result falls through to onFail. Only a non-blank id marks the image
            // as uploaded.
            UploadUtils.upload(context, path, FileUtils.getFileName(path))
                ?.takeIf { !it.isNullOrBlank() }
                ?.run {
                    image.id = this
                    updateFieldValue()
                    listener.onSuccess()
                } ?: listener.onFail()
        }
    }

    private inner class ImageAdapter :
        BaseMultiItemQuickAdapter<Image, BaseViewHolder>() {

        init {
            addItemType(Image.IMAGE, R.layout.widget_form_field_image_picker_item)
            addItemType(Image.PLACEHOLDER, R.layout.widget_form_field_image_picker_placeholder)
        }

        override fun convert(holder: BaseViewHolder, item: Image) {
            if (holder.itemViewType == Image.IMAGE) {
                // A remote url takes priority over the local path. Placeholder cells bind no data.
                val imgUrl = item.url ?: item.path
                holder.loadImage(R.id.imageView, imgUrl)
            }
        }
    }
}
