/*
 * Groups the product setting lists, each nullable, so a missing list can be told apart from an
 * empty one.
 */
package cn.zenrorel.business.product.bean

import cn.zenrorel.business.base.SystemSettingItem

data class ProductSystemSetting(
    /**
     * 产品单位
     */
    val productUnits: List<SystemSettingItem>?,
    /**
     * 品牌
     */
    val productBrands: List<SystemSettingItem>?,
    /**
     * 单号生成设置
     */
    val productUnicodeGenerateModes: List<SystemSettingItem>?,
    /**
     * 产品入库方式
     */
    val productCodeMgr: List<SystemSettingItem>?
)
