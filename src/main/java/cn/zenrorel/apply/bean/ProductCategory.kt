/*
 * Category node; the nullable items list nests further categories, so instances form a tree.
 */
package cn.zenrorel.apply.bean

class ProductCategory {

    var id: Long = 0

    var name: String = ""

    var pinyin: String = ""

    var levelCode: String = ""

    var parentId: Long = 0

    var showOrder: Long = 0

    var isInactive: Boolean? = null

    var officeId: Long = 0

    var items: List<ProductCategory>? = null

}
