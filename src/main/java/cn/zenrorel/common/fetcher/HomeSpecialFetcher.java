/*
 * Loads home screen content. get requests banners for a channel such as TOPIC or DISCOVER, and
 * getDashBord requests dashboard values for a types list. The request code sent with each call
 * chooses in onDataPase how the body is parsed: either the "$" array becomes a list of Note, or
 * the whole body becomes a ResponseData of Value lists.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.system.Value;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSpecialFetcher extends RestFetcherWithToken{
	public static final int GET = 0;
	public static final int GET_DASH_BORD = 1;

	public static final String TOPIC = "topic";
	public static final String DISCOVER = "discover";

	public HomeSpecialFetcher(Context context) {
		super(context);
	}

	public void get(String type) {
		Uri uri = RestHelper.URI_CORE_BANNER.buildUpon()
				.appendQueryParameter("channel", type)
				.build();
		requestDataWithToken(Request.Method.GET, uri, null, GET);
	}

	public void getDashBord(String types) {
		Uri uri = RestHelper.URI_PROXY_V1_DASHBOARD.buildUpon()
				.appendQueryParameter("types", types)
				.build();
		requestDataWithToken(Request.Method.GET, uri, null, GET_DASH_BORD);
	}

	@Override
	protected Object onDataPase(DataWrapper dataWrapper, int what) {
		if (dataWrapper.restResponse.responseBody != null) {
			switch (what) {
			case GET:
				JSONObject controller = dataWrapper.restResponse.responseBody;
				// If the body has no "$" key, data is left as it was; a "$" value that is not an
				// array makes getJSONArray throw JSONException, and data is set to null.
				if (controller.has("$")) {
					try {
						String json = controller.getJSONArray("$").toString();
						dataWrapper.data = gson.fromJson(json,
								new TypeToken<List<Note>>() {
								}.getType());
					} catch (JSONException e) {
						dataWrapper.data = null;
					}
				}
				break;
			case GET_DASH_BORD:
				String jsonString = dataWrapper.restResponse.responseBody.toString();
				// This branch uses Guava's TypeToken rather than Gson's; either one captures the
				// generic type from its anonymous subclass and yields a Type that gson.fromJson
				// accepts.
				ResponseData<List<Value>> data = gson.fromJson(jsonString,
						new com.google.common.reflect.TypeToken<ResponseData<List<Value>>>() {
						}.getType());
				dataWrapper.data = data;
				break;
			}
		}
		return super.onDataPase(dataWrapper, what);
	}

}
