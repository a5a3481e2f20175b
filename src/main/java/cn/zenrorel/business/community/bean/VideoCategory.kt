/*
 * Named group of videos; the item list itself may be null.
 */
package cn.zenrorel.business.community.bean

data class VideoCategory(
    val catName: String,
    val items: List<VideoItem>?
)
