/*
 * Mutable product bean with counts and display text; equality and hashing rest solely on
 * productId.
 */
package cn.zenrorel.apply.bean

class ProductItem{

    var isOverflowTakeEnabled: Boolean = false

    var productId: Long = 0

    var productUnityId: Long = 0

    var selectCount: Int = 0

    var sumCount: Int = 0

    var name: String = ""

    var pinyin: String = ""

    var specification: String = ""

    var producer: String = ""

    var unit: String = ""

    var code: String = ""

    var producerCode: String = ""

    var barCode: String = ""

    var category: String = ""

    var imgUrl: String = ""



    // Two items are the same product when their product ids match
    override fun equals(other: Any?): Boolean {
        // Other fields are ignored: two items with productId 7 and different selectCount compare
        // equal.
        if (other is ProductItem) {
            return other.productId == productId
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Must stay derived from productId alone to keep hash-based collections consistent with
        // equals.
        return productId.hashCode()
    }

}
