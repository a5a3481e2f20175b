/*
 * Fetches a message token from a core v1 endpoint and stores the text of the body's data cell, as
 * returned by getCellJSON, in the wrapper without Gson parsing.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

public class MessageWebFetcher extends RestFetcherWithToken {

  /**
   * Tag compared in onDataPase; any other tag leaves data untouched.
   */
  public static final int WHAT_MESSAGE_TOKEN = 100;
  public MessageWebFetcher(Context context) {
    super(context);
  }

  public void getMessageToken(){

    Uri uri = RestHelper.URI_CORE_V1.buildUpon()
        .appendPath("bms")
        .appendPath("openMsgToken")
        .build();

    requestDataWithToken(Request.Method.GET, uri, null, WHAT_MESSAGE_TOKEN);

  }

  @Override protected Object onDataPase(DataWrapper wrapper, int method) {
    if( wrapper.restResponse.responseBody != null && method == WHAT_MESSAGE_TOKEN){
      // data holds a String here rather than a bean, so callers must cast it to String.
      wrapper.data = RestHelper.getCellJSON(wrapper.restResponse.responseBody, "data");

    }
    return super.onDataPase(wrapper, method);
  }
}
