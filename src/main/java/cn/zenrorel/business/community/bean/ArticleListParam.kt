/*
 * Paging parameters for an article list, narrowed by one brand.
 */
package cn.zenrorel.business.community.bean

import cn.zenrorel.lib.core.api.BasePagingParam

class ArticleListParam : BasePagingParam() {
    /**
     * Stays an empty string until a caller assigns one.
     */
    var brandRid: String = ""
}
