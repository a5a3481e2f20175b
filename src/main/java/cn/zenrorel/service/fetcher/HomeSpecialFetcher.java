/*
 * Loads home-screen content from two banner queries and two dashboard-style endpoints, telling the
 * replies apart by request tag. Banner replies, for either a caller-given channel or the fixed
 * CARD_BANNER channel, are read from the "$" array into a List of Note. Dashboard replies become
 * ResponseData of a List of Value, and the v2 Propmt call becomes ResponseData of Propmt. Every
 * reply then goes to the superclass handler.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.system.Propmt;
import cn.zenrorel.service.bean.system.Value;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.common.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSpecialFetcher extends RestFetcherWithToken{

	public static final int GET = 0;
	public static final int GET_DASH_BORD = 1;
	public static final int GET_PROPMT = 3;
	public static final int GET_CARD_BANNER = 4;

	public static final String TOPIC = "topic";
	public static final String DISCOVER = "discover";
	/**
	 * getCardBanner sends this channel value. Its replies share the banner parsing but carry
	 * GET_CARD_BANNER, so a receiver can tell them apart from GET replies.
	 */
	public static final String CARD_BANNER = "epidemic.situation";

	public HomeSpecialFetcher(Context context) {
		super(context);
	}

	public void get(String channel){
		Uri uri = RestHelper.URI_CORE_BANNER.buildUpon()
				.appendQueryParameter("channel",channel).build();
		requestDataWithToken(Request.Method.GET,uri,null,GET);
	}

	public void getCardBanner(){
		Uri uri = RestHelper.URI_CORE_BANNER.buildUpon()
				.appendQueryParameter("channel",CARD_BANNER).build();
		requestDataWithToken(Request.Method.GET,uri,null,GET_CARD_BANNER);
	}

	public void getDashBord(String requirementItem){
		Uri uri = RestHelper.URI_PROXY_V1_DASHBOARD.buildUpon()
				.appendQueryParameter("types",requirementItem).build();
		requestDataWithToken(Request.Method.GET,uri,null,GET_DASH_BORD);
	}

	public void getPropmt(){
		Uri uri = RestHelper.URI_PROXY_V2_PROPMT.buildUpon()
				.build();
		requestDataWithToken(Request.Method.GET,uri,null,GET_PROPMT);
	}

	@Override
	protected Object onDataPase(DataWrapper dataWrapper , int what) {
		if(dataWrapper.restResponse.responseBody != null){
			if(what == GET || what == GET_CARD_BANNER){
				JSONObject object = dataWrapper.restResponse.responseBody;
				// A body without "$" leaves data unset. A "$" value that is not an array throws
				// JSONException, and data is set to null.
				if(object.has("$")){
					try {
						JSONArray array = object.getJSONArray("$");
						String value = array.toString();
						List<Note> list = gson.fromJson(value, new com.google.gson.reflect.TypeToken<List<Note>>(){}.getType());
						dataWrapper.data = list;
					} catch (JSONException e) {
						dataWrapper.data = null;
					}
				}
			}else if(what == GET_DASH_BORD){
				String str = dataWrapper.restResponse.responseBody.toString();
				// This TypeToken is Guava's, as imported above, while the banner branch names
				// Gson's own class. Its getType still yields the full generic type Gson needs.
				dataWrapper.data = gson.fromJson(str,new TypeToken<ResponseData<List<Value>>>(){}.getType());
			}else if(what == GET_PROPMT){
				String str = dataWrapper.restResponse.responseBody.toString();
				dataWrapper.data = gson.fromJson(str,new TypeToken<ResponseData<Propmt>>(){}.getType());
			}
		}
		return super.onDataPase(dataWrapper,what);
	}


}
