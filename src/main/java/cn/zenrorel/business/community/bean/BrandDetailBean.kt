/*
 * Brand detail data in which every field except rid may be null.
 */
package cn.zenrorel.business.community.bean

data class BrandDetailBean(
    val rid: String,
    val name: String?,
    val intro: String?,
    val mediaData: BrandMediaData?,
    val goods: List<GoodItem>?,
    val extArticles: ArrayList<Article>?)
