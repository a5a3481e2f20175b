/*
 * Builds authenticated REST requests about patients (detail, summary, recent list, market-center
 * bindings, binding image, membership, account, deletion, growth statistics, tags, source types
 * and relations) and turns their JSON replies into bean objects. Each request method assembles a
 * URI from a RestHelper base and hands it to requestDataWithToken, mostly along with one of the
 * int codes below. When the reply arrives, the code-taking onDataPase receives that same code and
 * uses it to pick the type that gson deserializes into DataWrapper.data. The gson instance and
 * obtainDataWrapper come from the superclass, and the code-based handler always ends by passing
 * the wrapper on to the superclass handler.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Membership;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.PatientsIncreased;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class PatientFetcher extends RestFetcherWithToken {
    /**
     * Request codes passed to requestDataWithToken and matched in onDataPase; the values jump from
     * 9 to 16, so a new code must not reuse one already listed.
     */
    public static final int BY_MC_ID = 1;
    public static final int POST_BIND = 2;
    public static final int DELETE_BIND = 3;
    public static final int GET_IMG_PATH = 4;
    public static final int GET_RECENT = 5;
    public static final int GET_MEMBERSHIP = 6;
    public static final int GET_ACCOUNT = 7;
    public static final int DELETE = 8;
    public static final int GET_INCREASED = 9;
    public static final int GET_TAGS = 16;
    public static final int GET_SOURCE_TYPE = 17;
    public static final int GET_MEMBERSHIP_V2 = 18;
    public static final int GET_RELATIONSHIP = 19;

    public PatientFetcher(Context context) {
        super(context);
    }

    /**
     * Requests the full patient record by id with the office id as a query parameter, e.g. id 12
     * and office 3 give .../12?officeId=3 under URI_PROXY_V2_PATIENTS; it uses the overload
     * without a request code and returns this so calls can be chained.
     */
    public PatientFetcher go(Patient patient) {
        Uri uri = RestHelper.URI_PROXY_V2_PATIENTS
                .buildUpon()
                .appendPath("" + patient.getId())
                .appendQueryParameter("officeId", "" + patient.getOfficeId())
                .build();
        requestDataWithToken(Request.Method.GET, uri, null);
        return this;
    }

    /**
     * Same base path as go, but appends a "simple" segment and sends no office id; it also returns
     * this.
     */
    public PatientFetcher simple(Patient patient) {
        Uri uri = RestHelper.URI_PROXY_V2_PATIENTS
                .buildUpon()
                .appendPath("" + patient.getId())
                .appendPath("simple")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null);
        return this;
    }

    /**
     * The reply is parsed in the GET_RECENT branch as ResponseData of a Patient list and unwrapped
     * with getData.
     */
    public void getGetRecent() {
        Uri uri = RestHelper.URI_PROXY_V2_PATIENTS_RECENT
                .buildUpon()
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_RECENT);
    }

    /**
     * Lists the patients bound to a market-center customer with GET .../{mcId}/bindings; the
     * BY_MC_ID branch reads the result.
     */
    public void getByMcId(long mcId) {
        Uri uri = RestHelper.URI_PROXY_MARKETCENTER_CUSTOMERS
                .buildUpon()
                .appendPath(String.valueOf(mcId))
                .appendPath("bindings")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, BY_MC_ID);
    }

    /**
     * The patient id travels as a query parameter and the request body is null; onDataPase reports
     * the outcome only as 0 or 1.
     */
    public void postBind(long mcId, long patientId) {
        Uri uri = RestHelper.URI_PROXY_MARKETCENTER_CUSTOMERS
                .buildUpon()
                .appendPath(String.valueOf(mcId))
                .appendPath("bindings")
                .appendQueryParameter("patientId", String.valueOf(patientId))
                .build();
        requestDataWithToken(Request.Method.POST, uri, null, POST_BIND);
    }

    /**
     * Same URI as postBind, sent with DELETE, and its result is reduced to the same 0 or 1 flag.
     */
    public void deleteBind(long mcId, long patientId) {
        Uri uri = RestHelper.URI_PROXY_MARKETCENTER_CUSTOMERS
                .buildUpon()
                .appendPath(String.valueOf(mcId))
                .appendPath("bindings")
                .appendQueryParameter("patientId", String.valueOf(patientId))
                .build();
        requestDataWithToken(Request.Method.DELETE, uri, null, DELETE_BIND);
    }

    /**
     * The GET_IMG_PATH branch keeps only the "url" string from this reply.
     */
    public void getBindImg(long patientId) {
        Uri uri = RestHelper.URI_PROXY_PATIENTS
                .buildUpon()
                .appendPath(String.valueOf(patientId))
                .appendPath("mc-binder")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_IMG_PATH);
    }

    /**
     * Sends GET_MEMBERSHIP_V2, so the reply is parsed as ResponseData<Membership> and not by the
     * plain Patient branch.
     */
    public void getMembership(long patientId) {
        Uri uri = RestHelper.URI_PROXY_V2_PATIENTS
                .buildUpon()
                .appendPath(String.valueOf(patientId))
                .appendPath("membership")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_MEMBERSHIP_V2);
    }

    /**
     * The account reply is mapped straight onto a Patient, without a ResponseData envelope.
     */
    public void getAccount(long patientId) {
        Uri uri = RestHelper.URI_PROXY_PATIENTS
                .buildUpon()
                .appendPath(String.valueOf(patientId))
                .appendPath("account")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_ACCOUNT);
    }

    /**
     * Deletes by id under URI_PROXY_PATIENTS; if the reply has a body, it is also read as a
     * Patient.
     */
    public void delete(long patientId) {
        Uri uri = RestHelper.URI_PROXY_PATIENTS
                .buildUpon()
                .appendPath(String.valueOf(patientId))
                .build();
        requestDataWithToken(Request.Method.DELETE, uri, null, DELETE);
    }

    /**
     * The dates are passed through as the given strings, with no format check here; the reply is
     * kept whole as ResponseData<PatientsIncreased>.
     */
    public void getIncreased(String startDate, String endDate) {
        Uri uri = RestHelper.URI_PROXY_PATIENTS
                .buildUpon()
                .appendPath("stat")
                .appendPath("increased")
                .appendQueryParameter("startDate", startDate)
                .appendQueryParameter("endDate", endDate)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_INCREASED);
    }

    /**
     * Uses URI_PROXY_PATIENT, a base distinct from URI_PROXY_PATIENTS; the reply becomes
     * ResponseData of a Patient.Tag list.
     */
    public void getTags() {
        Uri uri = RestHelper.URI_PROXY_PATIENT
                .buildUpon()
                .appendPath("tags")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_TAGS);
    }

    /**
     * Sends the search text and type as query parameters; the reply is kept as ResponseData of a
     * Patient.SourceType list.
     */
    public void searchSouceType(String type, String text) {
        Uri uri = RestHelper.URI_PROXY_PATIENT
                .buildUpon()
                .appendPath("source-type")
                .appendQueryParameter("searchText", text)
                .appendQueryParameter("type", String.valueOf(type))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_SOURCE_TYPE);
    }

    /**
     * Builds the path from the generic URI_PROXY base plus patient-relation/{patientId}; the reply
     * becomes ResponseData of a Patient.RelationShip list.
     */
    public void setGetRelationship(long patientId) {
        Uri uri = RestHelper.URI_PROXY
                .buildUpon()
                .appendPath("patient-relation")
                .appendPath(String.valueOf(patientId))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_RELATIONSHIP);
    }

    /**
     * Parses a reply that carries no request code. A body becomes the Patient inside ResponseData;
     * without a body, the raw RestResponse is kept in the wrapper so its status can still be read.
     */
    @Override
    protected Object onDataPase(RestResponse resp) {
        DataWrapper wrapper = obtainDataWrapper();
        if (resp.responseBody != null) {
            ResponseData<Patient> patientResponseData = gson.fromJson(resp.responseBody.toString(),
                    new TypeToken<ResponseData<Patient>>() {
                    }.getType());
            wrapper.data = patientResponseData.getData();
        } else {
            wrapper.restResponse = resp;
        }

        return wrapper;
    }

    /**
     * Routes on the request code. Each branch fills dataWrapper.data only when it finds a body,
     * and a code with no matching branch leaves data untouched.
     */
    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        if (dataWrapper.restResponse.responseBody != null && what == BY_MC_ID) {
            // Only BY_MC_ID passes the body through getCellJSON with the path "$" before parsing;
            // an empty result leaves data unset.
            String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
            if (!TextUtils.isEmpty(json)) {
                ResponseData<List<Patient>> patients = gson.fromJson(json,
                        new TypeToken<ResponseData<List<Patient>>>() {
                        }.getType());
                // gson returns null for input that holds no JSON value, so data is set only when
                // parsing produced an envelope.
                if (patients != null) {
                    dataWrapper.data = patients.getData();
                }
            }
        } else if (dataWrapper.restResponse.responseBody != null && what == GET_RECENT) {
            String json = dataWrapper.restResponse.responseBody.toString();
            if (!TextUtils.isEmpty(json)) {
                ResponseData<List<Patient>> patients = gson.fromJson(json,
                        new TypeToken<ResponseData<List<Patient>>>() {
                        }.getType());
                if (patients != null) {
                    dataWrapper.data = patients.getData();
                }
            }
        } else if (dataWrapper.restResponse != null && (what == POST_BIND || what == DELETE_BIND)) {
            if (dataWrapper.restResponse.responseBody == null) {
                dataWrapper.data = 0;
            } else {
                dataWrapper.data = 1;
            }
        } else if (dataWrapper.restResponse.responseBody != null && what == GET_IMG_PATH) {
            if (dataWrapper.restResponse.responseBody.has("url")) {
                // Any JSONException from getString is swallowed, which leaves data unset, just as
                // a body without "url" does.
                try {
                    dataWrapper.data = dataWrapper.restResponse.responseBody.getString("url");
                } catch (JSONException e) {
                }
            }
        } else if (dataWrapper.restResponse.responseBody != null && (what == GET_ACCOUNT || what == GET_MEMBERSHIP || what == DELETE)) {
            String json = dataWrapper.restResponse.responseBody.toString();
            if (!TextUtils.isEmpty(json)) {
                dataWrapper.data = gson.fromJson(json, Patient.class);
            }
        } else if (dataWrapper.restResponse.responseBody != null && what == GET_INCREASED) {
            String json = dataWrapper.restResponse.responseBody.toString();
            // The whole envelope is stored here and not unwrapped with getData, unlike the
            // BY_MC_ID and GET_RECENT branches.
            ResponseData<PatientsIncreased> reponseData = gson.fromJson(json,
                    new TypeToken<ResponseData<PatientsIncreased>>() {
                    }.getType());
            dataWrapper.data = reponseData;
        } else if (dataWrapper.restResponse.responseBody != null && what == GET_TAGS) {
            String json = dataWrapper.restResponse.responseBody.toString();
            ResponseData<List<Patient.Tag>> reponseData = gson.fromJson(json,
                    new TypeToken<ResponseData<List<Patient.Tag>>>() {
                    }.getType());
            dataWrapper.data = reponseData;
        } else if (dataWrapper.restResponse.responseBody != null && what == GET_SOURCE_TYPE) {
            String json = dataWrapper.restResponse.responseBody.toString();
            ResponseData<List<Patient.SourceType>> reponseData = gson.fromJson(json,
                    new TypeToken<ResponseData<List<Patient.SourceType>>>() {
                    }.getType());
            dataWrapper.data = reponseData;
        } else if (dataWrapper.restResponse.responseBody != null && what == GET_MEMBERSHIP_V2) {
            String json = dataWrapper.restResponse.responseBody.toString();
            if (!TextUtils.isEmpty(json)) {
                // The TypeToken makes data a ResponseData<Membership> envelope, not a bare
                // Membership.
                dataWrapper.data = gson.fromJson(json, new TypeToken<ResponseData<Membership>>() {
                }.getType());
            }
        } else if (dataWrapper.restResponse.responseBody != null && what == GET_RELATIONSHIP) {
            String json = dataWrapper.restResponse.responseBody.toString();
            ResponseData<List<Patient.RelationShip>> reponseData = gson.fromJson(json,
                    new TypeToken<ResponseData<List<Patient.RelationShip>>>() {
                    }.getType());
            dataWrapper.data = reponseData;
        }

        // Every branch falls through to here, so the superclass handler always receives the
        // wrapper and the code.
        return super.onDataPase(dataWrapper, what);
    }

}
