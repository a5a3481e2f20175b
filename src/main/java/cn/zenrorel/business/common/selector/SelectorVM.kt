/*
 * Returns the options given to it by SelectorAct as one page of list data.
 */
package cn.zenrorel.business.common.selector

import android.app.Application
import cn.zenrorel.business.base.BaseListVM
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.lib.widget.LabelBean

class SelectorVM(application: Application) : BaseListVM<LabelBean>(application) {

    var options: List<LabelBean> = mutableListOf()

    /**
     * Puts every option into a single page, so the list never pages.
     */
    override suspend fun getListData(): CommonPagingBean<LabelBean>? {
        return CommonPagingBean(options)
    }

}
