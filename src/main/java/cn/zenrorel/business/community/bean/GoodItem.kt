/*
 * A product entry with prices, a link target and optional intro media, where the constants name
 * the expected price display and link type values.
 */
package cn.zenrorel.business.community.bean

data class GoodItem(
    val rid: String,
    val status: Int,
    val name: String?,
    val oriPrice: Double?,
    val curPrice: Double?,
    val linkType: String,
    val linkValue: String,
    val priceShowType: Int,
    val priceInfo: String,
    val linkBtnText: String,
    val mediaData: GoodMediaData?
) {
    companion object {
        /**
         * Values expected in priceShowType.
         */
        const val PRICE_SHOW_TYPE_NORMAL = 1
        const val PRICE_SHOW_TYPE_CUSTOM = 2

        /**
         * Values expected in linkType, which is paired with linkValue.
         */
        const val LINK_TYPE_MALL = "mallUrl"
        const val LINK_TYPE_CUSTOMIZE = "customize"
        const val LINK_TYPE_CUSTOMER_SERVICE = "customerService"
        const val LINK_TYPE_FORM_TEMPLATE = "formTemplate"
    }
}
