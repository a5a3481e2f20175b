/*
 * Starts the consult-item picker once preset data arrives, choosing the screen from the preset's
 * single-limit flag. If the view model's fragment is null, nothing is launched.
 */
package cn.zenrorel.customer.mvvm.viewmodel

import cn.zenrorel.customer.fragment.CustomerMedicineChocieFragment
import cn.zenrorel.service.SingleChoiceFragment
import cn.zenrorel.service.bean.Preset
import cn.zenrorel.service.util.PresetDataManage

import java.util.ArrayList

internal class ConsultPresetInfo constructor(private val items: List<String>, private val viewModel: CustomerEditViewModel) : PresetDataManage.PresetInfo {
    override fun result(preset: Preset) {
        // Single-limit mode passes only the candidate items. Otherwise the multi-choice screen
        // also gets the patient's current consult items as its preselection.
        if (preset.isConsultItemSingleLimitEnabled) {
            val intent = SingleChoiceFragment.buildIntent(viewModel.mContext, items)
            viewModel.fragment?.startActivityForResult(intent, CustomerEditViewModel.REQUEST_CODE_PICK_CONSULT_SINGLE)
        } else {
            val intent = CustomerMedicineChocieFragment.buildIntent(viewModel.mContext!!, "选择咨询项目", viewModel.mPatient.onlineConsultDto.consultItems, items as ArrayList<String>)
            viewModel.fragment?.startActivityForResult(intent, CustomerEditViewModel.REQUEST_CODE_PICK_CONSULT)
        }
    }
}
