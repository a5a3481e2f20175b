/*
 * Paging request for goods, narrowed to one brand by brandRid.
 */
package cn.zenrorel.business.community.bean

import cn.zenrorel.lib.core.api.BasePagingParam

class GoodListParam : BasePagingParam() {
    var brandRid: String = ""
}
