/*
 * Bundles a brand's banners, entrances, logo, materials, video categories and post tags, each
 * possibly null.
 */
package cn.zenrorel.business.community.bean

data class BrandMediaData(
    val bannerItems: List<MediaItem>?,
    val navItems: List<EntranceItem>?,
    val logoIcon: MediaItem?,
    val materialItems: List<MediaItem>?,
    val videoItems: List<VideoCategory>?,
    val postTagItems: List<PostTagItem>?
)
