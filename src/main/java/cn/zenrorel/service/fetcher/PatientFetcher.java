/*
 * Builds patient-related REST requests and turns their JSON replies into objects. Each public
 * request method assembles a URI from a RestHelper base and hands it to the inherited
 * requestDataWithToken, mostly with one of the integer request codes declared below. When the
 * reply comes back, onDataPase(DataWrapper, int) uses that code to pick the Gson target type and
 * stores the result in wrapper.data before delegating to the parent class.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Membership;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.PatientsIncreased;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.patientWx.FilterGroup;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PatientFetcher extends RestFetcherWithToken {

	/**
	 * Request codes are passed as the last argument of requestDataWithToken and compared in
	 * onDataPase(DataWrapper, int) to choose how the reply is parsed. They are not contiguous, and
	 * a new code must differ from every value here, or its replies would fall into another branch.
	 */
	public static final int GET_RECENT = 5;
	public static final int BY_MC_ID = 1;
	public static final int POST_BIND = 2;
	public static final int DELETE_BIND = 3;
	public static final int GET_IMG_PATH = 4;
	public static final int GET_MEMBERSHIP = 6;
	public static final int GET_ACCOUNT = 7;
	public static final int DELETE = 8;
	public static final int GET_INCREASED = 9;
	public static final int GET_TAGS = 16;
	public static final int GET_SOURCE_TYPE = 17;
	public static final int GET_MEMBERSHIP_V2 = 18;
	public static final int GET_RELATIONSHIP = 19;
	public static final int GET_FILTER_CONFIG = 20;
	public static final int GET_FILTER_PATIENT = 21;
	public static final int GET_APPTS = 22;

	public PatientFetcher(Context context) {
		super(context);
	}

	/**
	 * Fetches one patient by id from the v3 patients endpoint. Unlike most methods here it passes
	 * no request code to requestDataWithToken. It returns this so a caller can chain on the same
	 * fetcher.
	 */
	public PatientFetcher go(Patient mPatient) {
		requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_V3_PATIENTS.buildUpon()
				.appendPath(mPatient.getId() + "").build(), null);
		return this;
	}

	/** 用患者ID请求患者的简要信息 */
	public PatientFetcher simple(Patient mPatient) {
		// Builds v2 patients/{id}/simple; mPatient must be non-null because its id is read here.
		requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_V2_PATIENTS.buildUpon()
				.appendPath(mPatient.getId() + "").appendPath("simple").build(),
				null);
		return this;
	}

	/**
	 * Requests the recent-patients list, whose reply the GET_RECENT branch parses as a list of
	 * Patient.
	 */
	public void getGetRecent() {
		requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_V2_PATIENTS_RECENT.buildUpon()
				.build(), null, GET_RECENT);
	}

	public void getByMcId(long mcid) {
		requestDataWithToken(Request.Method.GET,
				RestHelper.URI_PROXY_MARKETCENTER_CUSTOMERS.buildUpon()
						.appendPath(String.valueOf(mcid))
						.appendPath("bindings").build(), null, BY_MC_ID);
	}

	/**
	 * Binds customer mcid to patientId with a POST to customers/{mcid}/bindings?patientId=….
	 * deleteBind sends the same URI with DELETE. For both, the parser sets data to 1 when a body
	 * arrived and 0 otherwise.
	 */
	public void postBind(long mcid, long patientId) {
		requestDataWithToken(Request.Method.POST,
				RestHelper.URI_PROXY_MARKETCENTER_CUSTOMERS
						.buildUpon()
						.appendPath(String.valueOf(mcid))
						.appendPath("bindings")
						.appendQueryParameter("patientId",
								String.valueOf(patientId)).build(), null,
				POST_BIND);
	}

	public void deleteBind(long mcid, long patientId) {
		requestDataWithToken(Request.Method.DELETE,
				RestHelper.URI_PROXY_MARKETCENTER_CUSTOMERS
						.buildUpon()
						.appendPath(String.valueOf(mcid))
						.appendPath("bindings")
						.appendQueryParameter("patientId",
								String.valueOf(patientId)).build(), null,
				DELETE_BIND);
	}

	public void getBindImg(long mcId) {
		requestDataWithToken(Request.Method.GET,
				RestHelper.URI_PROXY_PATIENTS.buildUpon().appendPath(String.valueOf(mcId))
						.appendPath("mc-binder").build(), null, GET_IMG_PATH);
	}

	/**
	 * Sent with GET_MEMBERSHIP_V2, so the reply is parsed as ResponseData<Membership>.
	 */
	public void getMembership(long mcId) {
		requestDataWithToken(Request.Method.GET,
				RestHelper.URI_PROXY_V2_PATIENTS.buildUpon()
						.appendPath(String.valueOf(mcId))
						.appendPath("membership").build(), null,
				GET_MEMBERSHIP_V2);
	}

	public void getAccount(long mcId) {
		requestDataWithToken(Request.Method.GET,
				RestHelper.URI_PROXY_PATIENTS.buildUpon().appendPath(String.valueOf(mcId))
						.appendPath("account").build(), null, GET_ACCOUNT);
	}

	public void delete(long mcId) {
		requestDataWithToken(Request.Method.DELETE,
				RestHelper.URI_PROXY_PATIENTS.buildUpon().appendPath(String.valueOf(mcId))
						.build(), null, DELETE);
	}

	/**
	 * The dates are forwarded as query strings with no format check here. The reply is kept as a
	 * whole ResponseData<PatientsIncreased>.
	 */
	public void getIncreased(String startDate, String endDate) {
		requestDataWithToken(Request.Method.GET,
				RestHelper.URI_PROXY_PATIENTS.buildUpon().appendPath("stat")
						.appendPath("increased")
						.appendQueryParameter("startDate", startDate)
						.appendQueryParameter("endDate", endDate).build(),
				null, GET_INCREASED);
	}

	public void getTags() {
		requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_PATIENT.buildUpon()
				.appendPath("tags").build(), null, GET_TAGS);
	}

	public void searchSouceType(String type, String searchText) {
		requestDataWithToken(Request.Method.GET,
				RestHelper.URI_PROXY_PATIENT.buildUpon().appendPath("source-type")
						.appendQueryParameter("searchText", searchText)
						.appendQueryParameter("type", String.valueOf(type))
						.build(), null, GET_SOURCE_TYPE);
	}

	public void setGetRelationship(long patientId) {
		requestDataWithToken(Request.Method.GET,
				RestHelper.URI_PROXY.buildUpon().appendPath("patient-relation")
						.appendPath(String.valueOf(patientId)).build(), null,
				GET_RELATIONSHIP);
	}

	public void getFilterConfig() {
		requestDataWithToken(Request.Method.GET,
				RestHelper.URI_PROXY_V3_PATIENT.buildUpon().appendPath("searchCondtions")
						.build(), null, GET_FILTER_CONFIG);
	}

	/**
	 * 查询患者可直接签到的预约时间列表；officeId 为 0 时不指定诊所
	 * 
	 * @param patientId
	 * @param officeId
	 */
	public void getPatitenAppts(long patientId, long officeId) {
		// The path is v2 appointment/patient/directCheckIn/timeList, and the reply is parsed in
		// the GET_APPTS branch.
		Uri.Builder builder = RestHelper.URI_PROXY_V2_APPOINTMENT
				.buildUpon()
				.appendPath("patient")
				.appendPath("directCheckIn")
				.appendPath("timeList");
		if (officeId != 0)
			builder.appendQueryParameter("officeId", String.valueOf(officeId));
		builder.appendQueryParameter("patientId", String.valueOf(patientId));
		requestDataWithToken(Request.Method.GET, builder.build(), null, GET_APPTS);
	}

	/**
	 * Searches patients by the selected filter options, adding one query parameter per group under
	 * its paramName, plus paging. Groups with nothing selected still add their parameter with an
	 * empty or "[]" value, so every group passed in appears in the request.
	 */
	public void getPaitentByFilter(List<FilterGroup> selectList, int index,
			int size) {
		Uri.Builder builder = RestHelper.URI_PROXY_V3.buildUpon().appendPath("patients")
				.appendPath("search");
		for (int i = 0; i < selectList.size(); i++) {
			String params = "";
			FilterGroup group = selectList.get(i);
			List<Integer> selects = new ArrayList<Integer>();
			// Collects the values of the selected items in list order, each converted with
			// Integer.valueOf.
			for (int j = 0; j < group.items.size(); j++) {
				FilterGroup.FilterItem item = group.items.get(j);
				if (item.isSelect)
					selects.add(Integer.valueOf(item.value));
			}
			// A multi-select group sends its values as a JSON array: selecting 2 and 5 gives
			// "[2,5]", and selecting nothing gives "[]".
			if (group.multiSel) {
				params = gson.toJson(selects);
			} else {
				// A single-select group sends only the first selected value, e.g. "2". With
				// nothing selected, params stays the empty string.
				if (!selects.isEmpty()) {
					params = String.valueOf(selects.get(0));
				}
			}
			builder.appendQueryParameter(group.paramName, params);
		}
		// Paging parameters go last, after all filter parameters, and the reply is read as a page
		// of Patient.
		builder.appendQueryParameter("pageIndex", String.valueOf(index))
				.appendQueryParameter("pageSize", String.valueOf(size));
		requestDataWithToken(Request.Method.GET, builder.build(), null, GET_FILTER_PATIENT);
	}

	/**
	 * Parses a reply body as ResponseData<Patient> and keeps only its data. When the body is null,
	 * the RestResponse itself is attached to the wrapper instead, so the caller receives the
	 * response object.
	 */
	@Override
	protected Object onDataPase(RestResponse restResponse) {
		DataWrapper wrapper = obtainDataWrapper();
		if (restResponse.responseBody != null) {
			ResponseData<Patient> response;
			response = gson.fromJson(
					restResponse.responseBody.toString(),
					new TypeToken<ResponseData<Patient>>() {
					}.getType());
			wrapper.data = response.getData();

		} else {
			wrapper.restResponse = restResponse;
		}

		return wrapper;
	}

	/**
	 * Dispatches on the request code. The branches are tested in order and at most one sets
	 * wrapper.data, so a code with no branch, or a reply with no body, leaves data unchanged here.
	 */
	@Override
	protected Object onDataPase(DataWrapper wrapper, int method) {
		// BY_MC_ID reads the element at path "$" through RestHelper.getCellJSON and parses it only
		// when that text is non-empty. The stored data is the unwrapped List<Patient>.
		if (wrapper.restResponse.responseBody != null && method == BY_MC_ID) {
			String cellJSON = RestHelper.getCellJSON(
					wrapper.restResponse.responseBody, "$");
			if (!TextUtils.isEmpty(cellJSON)) {
				ResponseData<List<Patient>> data;
				data = gson.fromJson(
						cellJSON.toString(),
						new TypeToken<ResponseData<List<Patient>>>() {
						}.getType());
				if (data != null)
					wrapper.data = data.getData();
			}
		} else if (wrapper.restResponse.responseBody != null
				&& method == GET_RECENT) {
			// GET_RECENT parses the whole body the same way and also unwraps it to List<Patient>.
			String cellJSON = wrapper.restResponse.responseBody.toString();
			if (!TextUtils.isEmpty(cellJSON)) {
				ResponseData<List<Patient>> data;
				data = gson.fromJson(
						cellJSON.toString(),
						new TypeToken<ResponseData<List<Patient>>>() {
						}.getType());
				if (data != null)
					wrapper.data = data.getData();
			}
		} else if (wrapper.restResponse != null
				&& (method == POST_BIND || method == DELETE_BIND)) {
			// Bind and unbind store a flag rather than parsed content: 1 when the server returned
			// a body, 0 when it did not.
			if (wrapper.restResponse.responseBody != null)
				wrapper.data = 1;
			else
				wrapper.data = 0;
		} else if (wrapper.restResponse.responseBody != null
				&& method == GET_IMG_PATH) {
			// Only the top-level "url" string is taken; a missing key leaves data unset.
			if (wrapper.restResponse.responseBody.has("url")) {
				try {
					wrapper.data = wrapper.restResponse.responseBody
							.getString("url");
				} catch (JSONException e) {
					// url 不可读时 data 保持为空
				}
			}

		} else if (wrapper.restResponse.responseBody != null
				&& (method == GET_ACCOUNT || method == GET_MEMBERSHIP || method == DELETE)) {
			// These three codes parse the body straight into Patient, with no ResponseData
			// wrapper.
			String json = wrapper.restResponse.responseBody.toString();
			if (!TextUtils.isEmpty(json)) {
				wrapper.data = gson.fromJson(json, Patient.class);
			}
		} else if (wrapper.restResponse.responseBody != null
				&& method == GET_INCREASED) {
			String json = wrapper.restResponse.responseBody.toString();
			// From here on, each branch stores the whole ResponseData rather than its data, so
			// callers must unwrap it themselves.
			wrapper.data = gson.fromJson(json,
					new TypeToken<ResponseData<PatientsIncreased>>() {
					}.getType());
		} else if (wrapper.restResponse.responseBody != null
				&& method == GET_TAGS) {
			String json = wrapper.restResponse.responseBody.toString();
			wrapper.data = gson.fromJson(json,
					new TypeToken<ResponseData<List<Patient.Tag>>>() {
					}.getType());
		} else if (wrapper.restResponse.responseBody != null
				&& method == GET_SOURCE_TYPE) {
			String json = wrapper.restResponse.responseBody.toString();
			wrapper.data = gson
					.fromJson(json,
							new TypeToken<ResponseData<List<Patient.SourceType>>>() {
							}.getType());
		} else if (wrapper.restResponse.responseBody != null
				&& method == GET_MEMBERSHIP_V2) {
			String json = wrapper.restResponse.responseBody.toString();
			if (!TextUtils.isEmpty(json)) {
				wrapper.data = gson.fromJson(json,
						new TypeToken<ResponseData<Membership>>() {
						}.getType());
			}
		} else if (wrapper.restResponse.responseBody != null
				&& method == GET_RELATIONSHIP) {
			String json = wrapper.restResponse.responseBody.toString();
			wrapper.data = gson.fromJson(json,
					new TypeToken<ResponseData<List<Patient.RelationShip>>>() {
					}.getType());
		} else if (wrapper.restResponse.responseBody != null
				&& method == GET_FILTER_CONFIG) {
			String json = wrapper.restResponse.responseBody.toString();
			wrapper.data = gson.fromJson(json,
					new TypeToken<ResponseData<PageWrap<FilterGroup>>>() {
					}.getType());
		} else if (wrapper.restResponse.responseBody != null
				&& method == GET_FILTER_PATIENT) {
			String json = wrapper.restResponse.responseBody.toString();
			wrapper.data = gson.fromJson(json,
					new TypeToken<ResponseData<PageWrap<Patient>>>() {
					}.getType());
		} else if (wrapper.restResponse.responseBody != null
				&& method == GET_APPTS) {
			String json = wrapper.restResponse.responseBody.toString();
			wrapper.data = gson.fromJson(json,
					new TypeToken<ResponseData<PageWrap<Appointment>>>() {
					}.getType());
		}

		// Parsing happens before the parent call, so whatever the parent does with the wrapper
		// already sees data set.
		return super.onDataPase(wrapper, method);
	}

}
