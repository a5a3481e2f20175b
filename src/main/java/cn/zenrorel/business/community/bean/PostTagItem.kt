/*
 * Holds a post tag's name as a single immutable data value.
 */
package cn.zenrorel.business.community.bean

data class PostTagItem(
    val name: String
)
