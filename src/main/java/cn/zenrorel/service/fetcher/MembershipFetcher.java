/*
 * Loads a patient's membership from the v2 patients path, and the single-argument hook parses the
 * whole body into one Membership bean.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Membership;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.android.volley.Request;

public class MembershipFetcher extends RestFetcherWithToken {

  public MembershipFetcher(Context context) {
    super(context);
  }

  /**
   * 获取数据
   */
  public void go(long patientId) {

    // patientId becomes a path segment followed by membership, so 12 gives .../12/membership.
    Uri uri = RestHelper.URI_PROXY_V2_PATIENTS.buildUpon()
        .appendPath(String.valueOf(patientId))
        .appendPath("membership")
        .build();

    requestDataWithToken(Request.Method.GET, uri, null);
  }

  @Override protected Object onDataPase(RestResponse response) {

    DataWrapper dataWrapper = obtainDataWrapper();

    // With no body, data stays null; the wrapper is still returned, and restResponse is not stored
    // on it.
    if (null != response.responseBody) {

      String membershipJson = response.responseBody.toString();
      dataWrapper.data = gson.fromJson(membershipJson, Membership.class);
    }

    return dataWrapper;
  }
}
