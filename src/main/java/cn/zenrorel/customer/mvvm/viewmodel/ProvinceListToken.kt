/*
 * Captures the generic ArrayList<Province> type so Gson can deserialize province lists.
 */
package cn.zenrorel.customer.mvvm.viewmodel

import cn.zenrorel.service.bean.logon.Province

import com.google.gson.reflect.TypeToken

class ProvinceListToken : TypeToken<ArrayList<Province>>()
