/*
 * Shows the product's setting info from its layout only, because initView adds no views or
 * listeners.
 */
package cn.zenrorel.business.product.detail

import cn.zenrorel.business.R
import cn.zenrorel.business.databinding.FragmentProductSettingInfoBinding

class ProductSettingInfoFragment : ProductDetailBaseFragment<FragmentProductSettingInfoBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_product_setting_info
    }

    override fun initView() {
    }
}
