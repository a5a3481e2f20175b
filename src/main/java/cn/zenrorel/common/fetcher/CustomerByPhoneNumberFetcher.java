/*
 * Decodes a token-authenticated reply into a List<Patient> on a new data wrapper.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CustomerByPhoneNumberFetcher extends RestFetcherWithToken {
    String _phoneNumber;

    public CustomerByPhoneNumberFetcher(Context context) {
        super(context);
    }

    public void go(String phoneNumber) {
    }

    public String phoneNumber() {
        return _phoneNumber;
    }

    @Override
    protected Object onDataPase(RestResponse resp) {

        DataWrapper dataWrapper = this.obtainDataWrapper();
        if (resp.responseBody != null) {
            // The "$" cell is decoded through a TypeToken so Gson keeps the Patient element type.
            // A null body or an empty cell leaves data unset.
            String json = RestHelper.getCellJSON(resp.responseBody, "$");
            if (!TextUtils.isEmpty(json)) {
                List<Patient> patients = this.gson.fromJson(json, new TypeToken<List<Patient>>() {
                }.getType());
                dataWrapper.data = patients;
            }
        }
        return dataWrapper;
    }
}
