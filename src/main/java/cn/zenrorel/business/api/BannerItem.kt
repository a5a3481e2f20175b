/*
 * Holds one banner entry: id, image, title and link URL.
 */
package cn.zenrorel.business.api

data class BannerItem(val id: Long, val image:String?, val title: String?, val url:String?)
