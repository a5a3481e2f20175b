/*
 * Creates, updates, lists and deletes a patient's medical records, and loads the templates for an
 * office, all with a token. Calls made with an int code are parsed in onDataPase by that code:
 * writes and deletes become one MedicalRecord, and template loads become a list of templates. go
 * sends no code, and the RestResponse overload builds a new wrapper from the raw body that holds a
 * list of records.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.common.bean.MedicalRecord;
import cn.zenrorel.service.bean.MedicalRecordTemplate;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MedicalRecordsFetcher extends RestFetcherWithToken {

    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int GET_TEMPLATE = 3;
    public static final int DELETE = 4;

    public MedicalRecordsFetcher(Context _context) {
        super(_context);
    }

    public void post(MedicalRecord medicalRecord) {
        Uri uri = RestHelper.URI_PROXY_MEDICAL_RECORDS;
        requestDataWithToken(Request.Method.POST, uri, medicalRecord.toJSONObject(),POST);
    }

    public void put(MedicalRecord medicalRecord) {
        // The update targets the record's own id in the path, so that id must be set; the same
        // object also supplies the JSON body.
        Uri uri = RestHelper.URI_PROXY_MEDICAL_RECORDS.buildUpon().appendPath(String.valueOf(medicalRecord.getId())).build();
        requestDataWithToken(Request.Method.PUT, uri, medicalRecord.toJSONObject(),PUT);
    }

    /**
     * customerId is sent as the patientId query parameter, and, unlike the other calls here, no
     * request code is passed.
     */
    public void go(long customerId) {
        Uri uri = RestHelper.URI_PROXY_MEDICAL_RECORDS
                .buildUpon()
                .appendQueryParameter("patientId", String.valueOf(customerId))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null);
    }
    public void getTemplate(long officeId) {
        Uri uri = RestHelper.URI_PROXY_MEDICAL_TEMPLATES
                .buildUpon()
                .appendQueryParameter("officeId", String.valueOf(officeId))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null,GET_TEMPLATE);
    }

    public void delete(long id) {
        Uri uri = RestHelper.URI_PROXY_MEDICAL_RECORDS
                .buildUpon()
                .appendPath(String.valueOf(id))
                .build();
        requestDataWithToken(Request.Method.DELETE, uri, null, DELETE);
    }

    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper dataWrapper = obtainDataWrapper();
        if (resp.responseBody != null) {
            // The list comes from the "$" cell of the body, and an empty cell or a null body
            // leaves data unset. Unlike the other overload, this wrapper does not get the
            // RestResponse attached.
            String json = RestHelper.getCellJSON(resp.responseBody, "$");
            if(!TextUtils.isEmpty(json)) {
                List<MedicalRecord> medicalRecords = gson.fromJson(json, new TypeToken<List<MedicalRecord>>() {
                }.getType());
                dataWrapper.data = medicalRecords;
            }
        }
        return dataWrapper;
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        // POST, PUT and DELETE all parse the whole body as a single MedicalRecord, so a delete
        // response is read with the same shape.
        if(dataWrapper.restResponse.responseBody != null && (what == POST || what == PUT || what == DELETE)) {
            MedicalRecord medicalRecord = gson.fromJson(dataWrapper.restResponse.responseBody.toString(),MedicalRecord.class);
            dataWrapper.data = medicalRecord;
        }  else if(dataWrapper.restResponse.responseBody != null && what == GET_TEMPLATE) {
            String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody,"$");
            if(!TextUtils.isEmpty(json)){
                List<MedicalRecordTemplate> medicalRecordTemplates = gson.fromJson(json,new TypeToken<List<MedicalRecordTemplate>>(){}.getType());
                dataWrapper.data = medicalRecordTemplates;
            }
        }
        return super.onDataPase(dataWrapper,what);
    }
}
