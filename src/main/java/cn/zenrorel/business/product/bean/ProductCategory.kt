package cn.zenrorel.business.product.bean

import cn.zenrorel.lib.widget.Option

/**
 * 商品分类
 * @property id Long 分类id
 * @property name String 分类名称
 * @property items List<ProductCategory>?  子集
 */
data class ProductCategory(
    val id: Long,
    val name: String,
    val items: List<ProductCategory>?
) {
    /**
     * 转换为Option
     * @return Option<String>
     */
    fun convertOption() = Option(name, id.toString())
}
