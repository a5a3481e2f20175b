/*
 * Captures ArrayList<Province> as a runtime type for Gson province-list deserialization.
 */
package cn.zenrorel.customer.mvvm.viewmodel

import cn.zenrorel.service.bean.logon.Province

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ProvincesTypeToken : TypeToken<ArrayList<Province>>()
