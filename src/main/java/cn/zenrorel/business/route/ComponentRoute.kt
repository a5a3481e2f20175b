/*
 * Holds route paths for the shared components under a private prefix. It also holds three bare
 * argument keys, which unlike the paths carry no prefix.
 */
package cn.zenrorel.business.route

/**
 * 基础组件相关跳转
 */
object ComponentRoute {

    private const val BASE_PATH = "/component"

    /**
     * 单选和多选组件
     */
    const val SELECTOR = "$BASE_PATH/selector"

    /**
     * 跳转图片预览页
     */
    const val IMAGE_PREVIEW = "$BASE_PATH/file/image"

    /**
     * 跳转文件预览页
     */
    const val FILE_PREVIEW = "$BASE_PATH/file/preview"

    /**
     * 下拉列表第一个选项
     */
    const val KEY_SELECTED = "selected"

    /**
     * 下拉列表的选项目
     */
    const val KEY_OPTIONS = "options"

    /**
     * 是否多选
     */
    const val KEY_MULTIPLE = "multiple"

}
