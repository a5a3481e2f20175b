/*
 * Collects route paths under a private "/communityV2" prefix, joined at compile time, plus one
 * argument key.
 */
package cn.zenrorel.business.route

object CommunityRoute {
    private const val BASE_PATH = "/communityV2"

    /**
     * 品牌馆列表
     */
    const val COMMUNITY_BRAND_ZONE =  "$BASE_PATH/brand/zone"

    /**
     * 品牌资讯列表
     */
    const val COMMUNITY_BRAND_LIST =  "$BASE_PATH/brand/list"

    /**
     * 社区视频列表
     */
    const val COMMUNITY_VIDEO_LIST =  "$BASE_PATH/video/list"

    /**
     * 社区文章列表
     */
    const val COMMUNITY_ARTICLE_LIST = "$BASE_PATH/article/list"

    /**
     * 社区活动预约列表
     */
    const val COMMUNITY_ACTIVITY_RESERVATION = "$BASE_PATH/activity/reservation"

    /**
     * 商品 Fragment
     */
    const val FRAGMENT_COMMODITY = "$BASE_PATH/fragment/commodity"

    /**
     * Home-module fragment path, under the same prefix as the commodity fragment.
     */
    const val FRAGMENT_HOME_MODULE = "$BASE_PATH/fragment/module"

    /**
     * This is an argument key, not a path, so unlike the other members it carries no prefix.
     */
    const val KEY_BRAND_RID = "brandRid"
}
