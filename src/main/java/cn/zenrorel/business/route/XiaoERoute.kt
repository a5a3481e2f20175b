/*
 * Holds one route path: proxy, under a private prefix.
 */
package cn.zenrorel.business.route

object XiaoERoute {
    private const val BASE_PATH = "/xiaoeV2"

    /**
     * 携带电子档案信息转发xiaoe proxy
     */
    const val PROXY = "$BASE_PATH/proxy"
}
