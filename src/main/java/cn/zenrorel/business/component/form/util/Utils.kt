/*
 * Loads a three-level region list of province, city and county names from the city.json asset and
 * passes it to a callback as nested lists. Reading and Gson parsing run on the IO dispatcher
 * inside a coroutine started on the main dispatcher, so the callback runs on the main thread once
 * the lists are filled. Index i in the province list matches index i in the city and county lists,
 * and city j of province i matches county list [i][j], so a path (i, j, k) reads one name from
 * each level.
 */
package cn.zenrorel.business.component.form.util

import android.content.Context

import cn.zenrorel.service.bean.logon.Province

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object Utils {
    const val CODE_IMAGE_PICKER = 9527


    /**
     * 读取地址选项
     */
    fun getAddressOptions(
        context: Context,
        onLoad: (
            options1Items: ArrayList<String>,
            options2Items: ArrayList<ArrayList<String>>,
            options3Items: ArrayList<ArrayList<ArrayList<String>>>
        ) -> Unit
    ) {
        // These lists are filled on the IO thread and read afterwards on main. withContext
        // suspends until the IO block finishes, so onLoad always receives the finished lists.
        val mProvinces = ArrayList<String>()
        val mCities = ArrayList<ArrayList<String>>()
        val mCountries = ArrayList<ArrayList<ArrayList<String>>>()

        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                var input: InputStream? = null
                var reader: InputStreamReader? = null
                var br: BufferedReader? = null
                val sb = StringBuilder()
                try {
                    // The whole asset is read as UTF-8 text, one line at a time. The added
                    // newlines have no effect on JSON parsing.
                    input = context.assets.open("city.json")
                    reader = InputStreamReader(input, "utf-8")
                    br = BufferedReader(reader)
                    var line: String?
                    while (br.readLine().also { line = it } != null) {
                        sb.append(line).append("\n")
                    }
                } catch (e: IOException) {
                    // a read failure leaves whatever was read so far to be parsed
                } finally {
                    input?.close()
                    reader?.close()
                    br?.close()
                }

                // The TypeToken keeps the generic ArrayList<Province> type at runtime, which Gson
                // needs in order to build Province objects rather than maps.
                val area = Gson().fromJson<ArrayList<Province>>(
                    sb.toString(),
                    object : TypeToken<ArrayList<Province>>() {}.type
                )
                area.forEach { province ->
                    val provinceName = province.areaName
                    mProvinces.add(provinceName)

                    // For each province, the city names and the county lists are added in the same
                    // order, so their indexes match. For example, a province whose two cities have
                    // 3 and 1 counties gives cities [c0, c1] and countries [[three names], [one
                    // name]].
                    val cities = ArrayList<String>()
                    val countries = ArrayList<ArrayList<String>>()

                    province.cities.forEach { city ->
                        cities.add(city.areaName)

                        val countryList = ArrayList<String>()
                        city.counties.forEach { country ->
                            countryList.add(country.areaName)
                        }
                        countries.add(countryList)
                    }

                    mCities.add(cities)
                    mCountries.add(countries)
                }
            }

            // Runs on the main dispatcher after the IO block has returned.
            onLoad(mProvinces, mCities, mCountries)
        }
    }
}
