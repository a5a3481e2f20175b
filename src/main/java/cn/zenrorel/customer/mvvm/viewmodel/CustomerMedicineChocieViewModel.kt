/*
 * Loads a list of IdName options for a choice screen and pre-marks the ones named in a
 * comma-separated selection string. Call init first, because it supplies the repository and the
 * selection string that getData and initSelects rely on. Options come from patient tags, from
 * setting items for an office, or from a plain list of strings. Each path publishes the list
 * through items and then sets isSelect on matching entries.
 */
package cn.zenrorel.customer.mvvm.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.zenrorel.customer.bean.IdName
import cn.zenrorel.customer.mvvm.data.CustomerEditRepository

class CustomerMedicineChocieViewModel : ViewModel() {

    var mRepository: CustomerEditRepository? = null;

    var selectValue = ""

    val items = MutableLiveData<List<IdName>>()

    /**
     * Must run before either getData overload, or the mRepository!! calls throw.
     */
    fun init(context: Context, selected :String){
        mRepository = CustomerEditRepository.getInstance(context)
        selectValue = selected
    }



    fun getData(officeId: Long, type: String) {
        // The "tags" type ignores officeId and loads patient tags instead of setting items.
        if (TextUtils.equals(type, "tags")) {
            mRepository!!.getPatientTags{ data->
                items.value = data
                if (items.value != null){
                    initSelects(items.value!!)
                }
            }
        } else {
            mRepository!!.getSettingItems(officeId, type) { data ->
                items.value = data
                if (items.value != null){
                    initSelects(items!!.value!!)
                }
            }

        }
    }

    /**
     * Builds options holding only a name and no id, so matching is by name, as with the fetched
     * lists.
     */
    fun getData(list: ArrayList<String>){
        var target = mutableListOf<IdName>()
        list.forEach {
            var idName = IdName()
            idName.name = it
            target.add(idName)
        }

        items.value = target

        if (TextUtils.isEmpty(selectValue))
            return

        // For example, "a,b" gives ["a","b"]. There is no trimming, so "a, b" yields " b", which
        // will not match an item named "b".
        var targetSelects = selectValue.split(",")

        target.forEach { idName ->
            targetSelects.forEach { select ->
                if (TextUtils.equals(select,idName.name)){
                    idName.isSelect = true
                }
            }
        }

    }


    /**
     * Only ever sets isSelect to true and never clears it, so flags already set on the items stay
     * set.
     */
    fun initSelects(items: List<IdName>) {

        if (TextUtils.isEmpty(selectValue))
            return

        var targetSelects = selectValue.split(",")

        items.forEach { idName ->
            targetSelects.forEach { select ->
                if (TextUtils.equals(select,idName.name)){
                    idName.isSelect = true
                }
            }
        }


    }

}
