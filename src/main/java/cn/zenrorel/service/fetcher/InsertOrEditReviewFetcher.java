/*
 * Saves a follow-up record, choosing between create and update by whether its id is positive, and
 * returns the raw response wrapped without parsing a body.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

public class InsertOrEditReviewFetcher extends RestFetcherWithToken {


  public InsertOrEditReviewFetcher(Context context) {
    super(context);
  }

  public void go(Followup followup){

    Uri.Builder builder = RestHelper.URI_PROXY_FOLLOWUP.buildUpon();

    // An id above zero is appended as a path segment, and the same test picks the method value 2
    // instead of 1 below; for id 0 the URI is the collection with only officeId.
    if( followup.getId() > 0 ){
      builder.appendPath(String.valueOf(followup.getId()));
    }

    Uri uri = builder.appendQueryParameter("officeId", String.valueOf(followup.getOfficeId())).build();

    requestDataWithToken(followup.getId() > 0 ? 2 : 1, uri, followup.toJSONObject());
  }



  @Override protected DataWrapper onDataPase(RestResponse restResponse) {

    DataWrapper dataWrapper = obtainDataWrapper();
    // The response is stored as it is and data is never set here, so callers read restResponse
    // themselves.
    dataWrapper.restResponse = restResponse;

    return dataWrapper;
  }
}
