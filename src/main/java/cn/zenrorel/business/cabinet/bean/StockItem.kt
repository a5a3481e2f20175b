/*
 * Holds one stock entry: a product, its count, the dealer name and an optional image URL.
 */
package cn.zenrorel.business.cabinet.bean

data class StockItem(val count: Int,
                     val dealerName: String,
                     val imgUrl: String?,
                     val product: Product)
