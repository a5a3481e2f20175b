/*
 * Wraps a good's optional intro media item, which is null when absent.
 */
package cn.zenrorel.business.community.bean

data class GoodMediaData(
    val intro: MediaItem?
)
