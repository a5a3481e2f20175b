/*
 * Defines product constants: the unique-code generation modes, the valuation type codes with their
 * display labels and hint texts, and helpers that build the selectable valuation options and turn
 * a type code back into its label.
 */
package cn.zenrorel.business.product

import cn.zenrorel.lib.widget.Option

object Const
{
    const val UNICODE_GENERATE_MODE_AUTO = "1"

    const val UNICODE_GENERATE_MODE_UDI = "2"

    const val VALUATION_TYPE_WEIGHTED_AVERAGE = 0

    const val VALUATION_TYPE_INDIVIDUAL = 1

    private val VALUATION_TYPE_WEIGHTED_AVERAGE_OPTION = Option<Int>("加权平均计价", VALUATION_TYPE_WEIGHTED_AVERAGE)

    private val VALUATION_TYPE_INDIVIDUAL_OPTION = Option<Int>("个别计价法", VALUATION_TYPE_INDIVIDUAL)

    fun getValuationTypeOptions(enableWeightedAverage: Boolean): List<Option<Int>>
    {
        return mutableListOf<Option<Int>>().apply {
            if (enableWeightedAverage)
                add(VALUATION_TYPE_WEIGHTED_AVERAGE_OPTION)

            add(VALUATION_TYPE_INDIVIDUAL_OPTION)
        }
    }

    // Searches the full list, weighted average included, so that label still resolves where the
    // option is hidden; a null or unknown type gives an empty string.
    fun getValuationTypeText(type: Int?): String = getValuationTypeOptions(enableWeightedAverage = true)
        .find { type != null && type == it.value }
        ?.label
        ?: ""

    const val VALUATION_TYPE_WEIGHTED_AVERAGE_HINT = "当每次入库单价与结存单价不同时就需要重新计算一次加权平均价，并据此计算下次入库前的存货成本和出库成本"

    const val VALUATION_TYPE_INDIVIDUAL_HINT = "按照入库时所确定的单位成本作为计算各批的发出存货和期末存货成本的方法。只有开启了批号管理或有效期管理的物品才能使用该计价方式。批内按照移动加权平均法进行计价"
}
