/*
 * Sends read and share marks for the material id through CommunityApi, one from initData and one
 * per share click.
 */
package cn.zenrorel.business.common

import android.app.Application

import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.community.api.CommunityApi
import cn.zenrorel.business.community.bean.MarkMaterialParam

class FilePreviewVM(application: Application) : BaseVM(application) {
    var id: String = ""
    private val communityApi: CommunityApi by lazy {
        CommunityApi.create(application.applicationContext)
    }

    override fun initData() {
        mark("read")
    }

    fun onShareClick() {
        mark("share")
    }

    private fun mark(action: String) {
        // An empty id skips the request, so a screen opened without an id sends nothing.
        if (id.isEmpty()) return
        launchUI {
            request {
                communityApi.markMaterial(MarkMaterialParam(id, action))
            }
        }
    }


}
