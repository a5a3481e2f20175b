/*
 * Keeps the edit fragment's tag layouts in step with actions that the view model emits, and asks
 * for confirmation before a multi-patient create. Each Action carries an id and a value. The id
 * picks one or two FlowLayouts, looked up on the fragment's current view, and modifyLayoutTags
 * receives the id, that layout and the value. For the multi-patient id, the value becomes the
 * dialog text, and the dialog's dismiss listener reaches back through the public editFragment to
 * the view model. Actions must arrive while the fragment has a view, because each lookup
 * dereferences it with !!.
 */
package cn.zenrorel.customer.fragment

import androidx.lifecycle.Observer
import cn.zenrorel.core.widget.FlowLayout
import cn.zenrorel.customer.R
import cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel
import cn.zenrorel.service.app.YesNoDialogFragment

/**
 * Routes each view model action either to its FlowLayouts or, for ACTION_MUTIL_PATIENT, to a
 * confirmation dialog. Null actions and unmatched ids are ignored.
 */
class CustomerEditActionObserver<T>(val editFragment: CustomerEditFragment) : Observer<CustomerEditViewModel.Action?> {
    /**
     * The value is passed on unchanged; how it adds or replaces tags is decided inside
     * modifyLayoutTags, not here.
     */
    override fun onChanged(it: CustomerEditViewModel.Action?) {
        it?.let {
            if (it.id == CustomerEditViewModel.Action.ACTION_MEDICINE) {
                // Most actions keep two layouts in step, the plain id and its _2 twin, so both get
                // the same value. view!! throws if the fragment has no view.
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.medicine_layout), it.value)
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.medicine_layout_2), it.value)
            } else if (it.id == CustomerEditViewModel.Action.ACTION_DISEASE) {
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.disease_layout), it.value)
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.disease_layout_2), it.value)
            } else if (it.id == CustomerEditViewModel.Action.ACTION_MEDICINENOW) {
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.medicineNow_layout), it.value)
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.medicineNow_layout_2), it.value)
            } else if (it.id == CustomerEditViewModel.Action.ACTION_TAGS) {
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.tags_layout), it.value)
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.tags_layout_2), it.value)
            } else if (it.id == CustomerEditViewModel.Action.ACTION_MUTIL_PATIENT) {
                // createPatient runs only if this dialog is confirmed, through the dismiss
                // listener.
                val dialog = YesNoDialogFragment()
                // The listener holds this observer rather than the view model, reading
                // editFragment.mViewModel only when the dialog closes, so a view model that is
                // still null at that time skips the create.
                dialog.setOnDismissListener(CreatePatientDismissListener(this@CustomerEditActionObserver))
                // The tag is empty and it.value is the dialog's text; each action with this id
                // shows a new dialog.
                dialog.show(editFragment.childFragmentManager, "", it.value)
            } else if (it.id == CustomerEditViewModel.Action.ACTION_MY_TAGS) {
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.my_tags_layout), it.value)
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.my_tags_layout_2), it.value)

            } else if (it.id == CustomerEditViewModel.Action.ACTION_CHIEF) {
                // Chief complaint and consult item each update a single layout, with no _2 twin.
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.chief_layout), it.value)

            } else if (it.id == CustomerEditViewModel.Action.ACTION_CONSULT_ITEM) {
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.consult_item_layout), it.value)

            } else if (it.id == CustomerEditViewModel.Action.ACTION_FIRST_INFO_CHIEF) {
                // These have their own pair of layouts, distinct from ACTION_CHIEF and
                // ACTION_CONSULT_ITEM.
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.first_info_chief_layout), it.value)
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.first_info_chief_layout_2), it.value)
            } else if (it.id == CustomerEditViewModel.Action.ACTION_FIRST_INFO_CONSULT_ITEM) {
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.first_info_consult_layout), it.value)
                editFragment.modifyLayoutTags(it.id, editFragment.view!!.findViewById<FlowLayout>(R.id.first_info_consult_layout_2), it.value)

            }
        }
    }

}
