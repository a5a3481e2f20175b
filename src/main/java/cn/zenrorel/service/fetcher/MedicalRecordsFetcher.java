/*
 * Creates, updates, lists and deletes medical records, and loads record templates for an office.
 * go sends an untagged list request, and the single-argument hook parses a root-cell list of
 * MedicalRecord. In the two-argument hook, POST, PUT and DELETE replies become a single
 * MedicalRecord, and GET_TEMPLATE yields List<MedicalRecordTemplate>.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.MedicalRecordTemplate;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MedicalRecordsFetcher extends RestFetcherWithToken {

    /**
     * Tags for requestDataWithToken; onDataPase groups POST, PUT and DELETE together and handles
     * GET_TEMPLATE alone.
     */
    public static final int GET_TEMPLATE = 3;
    public static final int DELETE = 4;
    public static final int POST = 1;
    public static final int PUT = 2;


    public MedicalRecordsFetcher(Context context) {
        super(context);
    }

    public void post(MedicalRecord medicalRecord){

        // post targets the collection URI as it is, while put and delete append the record id, so
        // id 7 gives .../7.
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_MEDICAL_RECORDS, medicalRecord.toJSONObject(), POST);

    }
    public void put(MedicalRecord medicalRecord){

        Uri url = RestHelper.URI_PROXY_MEDICAL_RECORDS.buildUpon()
                .appendPath(String.valueOf(medicalRecord.getId()))
                 .build();

        requestDataWithToken(Request.Method.PUT, url, medicalRecord.toJSONObject(), PUT);
    }

    /**
     * 获取就诊记录列表
     */
    public void go(long patientId){


        Uri uri = RestHelper.URI_PROXY_MEDICAL_RECORDS.buildUpon()
                .appendQueryParameter("patientId", String.valueOf(patientId))
            .build();

        // patientId is a query parameter, and unlike the other requests here no tag is passed.
        requestDataWithToken(Request.Method.GET, uri, null);
    }

    public void getTemplate(long officeId){

        Uri url = RestHelper.URI_PROXY_MEDICAL_TEMPLATES.buildUpon()
            .appendQueryParameter("officeId", String.valueOf(officeId))
            .build();

        requestDataWithToken(Request.Method.GET, url, null, GET_TEMPLATE);

    }

    /**
     * 删除病历
     * @param medicalRecordId
     */
    public void delete( long medicalRecordId ){

        Uri url = RestHelper.URI_PROXY_MEDICAL_RECORDS.buildUpon().appendPath(String.valueOf(medicalRecordId))
                .build();
        requestDataWithToken(Request.Method.DELETE, url, null, DELETE);
    }

    @Override protected Object onDataPase(RestResponse response) {


        //数据处理
        DataWrapper wrapper = obtainDataWrapper();

        if (response.responseBody != null) {
            String memberJsonStr = RestHelper.getCellJSON(response.responseBody, "$");

            // An empty root cell leaves data null, but the wrapper is still returned.
            if (!TextUtils.isEmpty(memberJsonStr)) {

                wrapper.data = gson.fromJson(memberJsonStr, new TypeToken<List<MedicalRecord>>(){}.getType());
            }
        }

        return wrapper;
    }

    @Override protected Object onDataPase(DataWrapper wrapper, int method) {

        // DELETE shares the MedicalRecord parse, so after a delete, data holds whatever record the
        // body describes.
        if( wrapper.restResponse.responseBody != null && (POST == method || PUT == method || DELETE == method) ){

            wrapper.data = gson.fromJson(wrapper.restResponse.responseBody.toString(), MedicalRecord.class);

        }else if ( wrapper.restResponse.responseBody != null && GET_TEMPLATE == method ){

            // Templates come from the root cell, and an empty cell leaves data unchanged.
            String resultJSON = RestHelper.getCellJSON(wrapper.restResponse.responseBody, "$");

            if( !TextUtils.isEmpty(resultJSON) ){
                wrapper.data = gson.fromJson(resultJSON, new TypeToken<List< MedicalRecordTemplate >>(){}.getType());
            }
        }

        return super.onDataPase(wrapper, method);
    }
}
