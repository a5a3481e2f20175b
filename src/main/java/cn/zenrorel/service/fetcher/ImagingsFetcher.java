/*
 * Requests a patient's imaging list with the token-carrying request helper and turns the JSON
 * reply into a list of Imaging beans. Both parse hooks take the root cell through getCellJSON with
 * "$" and deserialize it with Gson into the wrapper's data. The single-argument hook builds its
 * own wrapper, while the two-argument hook fills the one it is given and then hands it to the
 * parent.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ImagingsFetcher extends RestFetcherWithToken {

  /**
   * Passed in the HTTP-method position of the three-argument requestDataWithToken.
   */
  public static final int METHOD_GET = 0;

  public ImagingsFetcher(Context context) {
    super(context);
  }

  /**
   * 获取影像
   * @param patientId
   */
  public void get(long patientId){

    // patientId travels as a query parameter, no request body is sent, and this overload passes no
    // tag for onDataPase.
    requestDataWithToken(METHOD_GET,
        RestHelper.URI_PROXY_IMAGINGS.buildUpon().appendQueryParameter("patientId", String.valueOf(patientId))
            .build(),null );
  }

  public void go(long propertyId){

  }

  @Override protected Object onDataPase(RestResponse response) {
    DataWrapper wrapper = obtainDataWrapper();

    if (response.responseBody != null) {
      String json = RestHelper.getCellJSON(response.responseBody, "$");

      // An empty root cell makes this hook return null instead of a wrapper; the two-argument hook
      // does the same.
      if (TextUtils.isEmpty(json)) {
        return null;
      } else {
        wrapper.data = gson.fromJson(json, new TypeToken<List<Imaging>>(){}.getType());
      }
    }

    return wrapper;
  }

  @Override protected Object onDataPase(DataWrapper wrapper, int method) {


    // This hook checks restResponse for null before reading its body; with no body, data keeps its
    // prior value and the parent still runs.
    if( wrapper.restResponse != null
            && wrapper.restResponse.responseBody != null ){
      String json = RestHelper.getCellJSON(wrapper.restResponse.responseBody, "$");

      if (TextUtils.isEmpty(json)) {
        return null;
      } else {
        wrapper.data = gson.fromJson(json, new TypeToken<List<Imaging>>(){}.getType());
      }
    }


    return super.onDataPase(wrapper, method);
  }
}
