/*
 * Wraps one IdName as observable fields for a checkable list row and keeps the item's selection in
 * step when it is tapped.
 */
package cn.zenrorel.customer.mvvm.viewmodel

import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import cn.zenrorel.customer.R
import cn.zenrorel.customer.bean.IdName

class MedicineChocieModel(context: Context, item: IdName) : ViewModel() {

    val mItem = item

    val id = ObservableField<Int>(item.id)

    val name = ObservableField<String>(item.name)

    val isSelect = ObservableField<Boolean>(item.isSelect)

    /**
     * Set once to the unchecked drawable; onSelectClicked does not change it.
     */
    val resId = ObservableField<Int>(R.drawable.ic_blue_uncheck)

    /**
     * Flips both the backing item and the observable, so the change reaches the shared list as
     * well as the bound view.
     */
    fun onSelectClicked(){

        if(isSelect.get()!!){
            mItem.isSelect = false
            isSelect.set(false)
        }else{
            mItem.isSelect = true
            isSelect.set(true)
        }
    }



}
