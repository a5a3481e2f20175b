/*
 * Builds a form field whose value is three place names picked from a three-level wheel picker.
 * initView creates the picker, loads the nested name lists into both the picker and this view, and
 * makes a selection write the comma-joined names into fieldValue and the edit text. Tapping the
 * arrow icon opens the picker, and an initial value is shown as text.
 */
package cn.zenrorel.business.component.form.field

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import cn.zenrorel.business.R
import cn.zenrorel.business.component.form.FormFieldComponent
import cn.zenrorel.business.component.form.config.FieldConfig
import cn.zenrorel.business.component.form.util.Utils

class AddressPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, override var fieldKey: String, override var fieldType: FieldConfig.FieldType = FieldConfig.FieldType.ADDRESS
) : FormFieldComponent<String>(context, attrs, defStyleAttr) {

    /**
     * The three lists are parallel: mCities[i] holds the second-level names under mProvinces[i],
     * and mCountries[i][j] holds the third-level names under mCities[i][j].
     */
    private var mProvinces: ArrayList<String> = arrayListOf()
    private var mCities: ArrayList<ArrayList<String>> = arrayListOf()
    private var mCountries: ArrayList<ArrayList<ArrayList<String>>> = arrayListOf()
    private lateinit var mAddressOptionsPickerView: com.bigkoo.my.OptionsPickerView<String>
    override fun getLayoutId(): Int {
        return R.layout.widget_form_field_address
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mAddressOptionsPickerView = com.bigkoo.my.OptionsPickerView(context)
        // The picker must exist before this call, because the data callback passes the lists to it
        // through setPicker.
        loadCityData()
        mAddressOptionsPickerView.setOnoptionsSelectListener(object : com.bigkoo.my.OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                // The three selected indices read straight from the stored lists, so those lists
                // must match the ones given to the picker.
                val prov = mProvinces[options1]
                val city: String = mCities[options1][options2]
                val country: String = mCountries[options1][options2][options3]

                // For example, picking "A", "B" and "C" gives "A,B,C", which is stored as the
                // value and shown as the text.
                fieldValue = (prov + SEPARATOR + city + SEPARATOR + country)
                editText?.setText(prov + SEPARATOR + city + SEPARATOR + country)
            }
        })
        findViewById<ImageView>(R.id.ivArrow).setOnClickListener {
            showAddressPicker()
        }
    }

    private fun showAddressPicker() {
        mAddressOptionsPickerView.show()
    }

    override fun onInitialValueChanged(initialValue: String?) {
        super.onInitialValueChanged(initialValue)
        // The initial value is shown as given and is not split into picker positions.
        editText?.setText(initialValue)
    }


    /**
     * 地址选择器
     */
    private fun loadCityData() {
        // The callback replaces all three lists together, which keeps the indexing in
        // onOptionsSelect consistent with the picker.
        Utils.getAddressOptions(context) { provinces: ArrayList<String>, cities: ArrayList<ArrayList<String>>, countries: ArrayList<ArrayList<ArrayList<String>>> ->
            mProvinces = provinces
            mCities = cities
            mCountries = countries
            mAddressOptionsPickerView.setPicker(provinces, cities, countries, true)
            mAddressOptionsPickerView.setCyclic(false)
        }
    }

    companion object {
        const val SEPARATOR = ","
    }
}
