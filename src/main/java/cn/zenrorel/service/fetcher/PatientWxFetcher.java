/*
 * Requests binding data between patients and Wx ids and parses the replies by request code. Each
 * public method builds a URI under RestHelper's URI_MARKETCENTER_BINDINGS or URI_SCRM2_PATIENT
 * base and sends one of the five codes below. onDataPase maps that code to a Gson target type.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;

import cn.zenrorel.service.bean.PageInfo;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.patientWx.PatientWx;
import cn.zenrorel.service.bean.patientWx.QrUrl;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class PatientWxFetcher extends RestFetcherWithToken {

	/**
	 * Codes 0 to 4 are meaningful only within this class; they overlap numerically with the codes
	 * of other fetchers such as PatientFetcher.
	 */
	public static final int GET_IMG_PATH = 0;
	public static final int DELETE_BIND = 1;
	public static final int GET_BINDINGS = 2;
	public static final int POST_BIND = 3;
	public static final int GET_BIND_NAME = 4;

	public PatientWxFetcher(Context context) {
		super(context);
	}

	public void getBindings(String wxId) {
		requestDataWithToken(Request.Method.GET, RestHelper.URI_MARKETCENTER_BINDINGS.buildUpon()
				.appendPath(String.valueOf(wxId)).appendPath("bindings").build(),
				null, GET_BINDINGS);
	}

	public void getBindImg(long patientId) {
		requestDataWithToken(Request.Method.GET,
				RestHelper.URI_SCRM2_PATIENT.buildUpon()
						.appendPath(String.valueOf(patientId))
						.appendPath("qrcode").build(), null, GET_IMG_PATH);
	}

	/**
	 * openId becomes a single encoded path segment, because appendPath escapes characters such as
	 * '/'.
	 */
	public void getBindName(String openId) {
		requestDataWithToken(Request.Method.GET,
				RestHelper.URI_SCRM2_PATIENT.buildUpon().appendPath("weixin")
						.appendPath(openId).build(), null, GET_BIND_NAME);
	}

	/**
	 * Removes the binding with a DELETE on {mcId}/bind/{wxId}; postBind builds the same path but
	 * sends POST.
	 */
	public void deleteBind(long mcId, String wxId) {
		requestDataWithToken(Request.Method.DELETE,
				RestHelper.URI_SCRM2_PATIENT.buildUpon().appendPath(String.valueOf(mcId))
						.appendPath("bind").appendPath(String.valueOf(wxId)).build(),
				null, DELETE_BIND);
	}

	public void postBind(long mcId, String wxId) {
		requestDataWithToken(Request.Method.POST,
				RestHelper.URI_SCRM2_PATIENT.buildUpon().appendPath(String.valueOf(mcId))
						.appendPath("bind").appendPath(wxId)
						.build(), null, POST_BIND);
	}

	@Override
	protected Object onDataPase(DataWrapper wrapper, int method) {
		// Nothing is parsed when there is no body, and an unknown code leaves data unchanged.
		if (wrapper.restResponse.responseBody != null) {
			String json = wrapper.restResponse.responseBody.toString();
			if (method == GET_IMG_PATH) {
				wrapper.data = gson
						.fromJson(json,
								new TypeToken<ResponseData<QrUrl>>(){}.getType());
			}  else if (method == DELETE_BIND) {
				wrapper.data = gson.fromJson(json,
						new TypeToken<ResponseData<Object>>() {
						}.getType());
			} else if (method == GET_BINDINGS) {
				// GET_BINDINGS is the only branch that unwraps, storing the PageInfo of Patient;
				// every other branch keeps the whole ResponseData.
				wrapper.data = ((ResponseData<PageInfo>) gson.fromJson(json,
						new TypeToken<ResponseData<PageInfo<Patient>>>() {
						}.getType())).getData();
			} else if (method == POST_BIND) {
				wrapper.data = gson.fromJson(json,
						new TypeToken<ResponseData<Object>>() {
						}.getType());
			} else if (method == GET_BIND_NAME) {
				wrapper.data = gson
						.fromJson(
								json,
								new TypeToken<ResponseData<PatientWx>>() {
								}.getType());
			}
		}

		return super.onDataPase(wrapper, method);
	}
}
