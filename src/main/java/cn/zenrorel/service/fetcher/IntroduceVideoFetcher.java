/*
 * Talks to video endpoints under the v2 proxy: it lists videos, fetches a playback address, and
 * adds or removes favorites. Each request passes a Volley HTTP method plus one of the tag
 * constants, and onDataPase picks the Gson target type from that tag. GET gives a paged
 * IntroduceVideo list, PLAY gives a VidAuth, and FAV and UNFAV give a Boolean result. After
 * parsing, the wrapper goes to the parent hook.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.IntroduceVideo;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroduceVideoFetcher extends RestFetcherWithToken {
  /**
   * The first argument of requestDataWithToken is the HTTP method and the last is the tag that
   * onDataPase switches on: getPlay sends a GET tagged PLAY.
   */
  public static final int GET = 0;
  public static final int PLAY = 1;
  public static final int FAV = 2;
  public static final int UNFAV = 3;

  public IntroduceVideoFetcher(Context context) {
    super(context);
  }
  public void get() {

    Uri url = RestHelper.URI_PROXY_V2.buildUpon()
        .appendPath("doctorPatient")
        .appendPath("videos")


        .build();

    // get and getList both use the tag GET, so their replies are parsed as the same paged
    // IntroduceVideo structure.
    requestDataWithToken(Request.Method.GET, url, null,GET);
  }
  /**
   * 获取数据
   */
  public void getList(int pageIndex) {

    Uri url = RestHelper.URI_PROXY_V2.buildUpon()
        .appendPath("media")
        .appendPath("videos")
        .build();

    // name and category go out empty and pageSize is fixed at 20, so only pageIndex changes which
    // page is returned.
    JSONObject params = new JSONObject();
    try {
      params.put("name", "");
      params.put("category", "");
      params.put("pageIndex", pageIndex);
      params.put("pageSize", 20);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    requestDataWithToken(Request.Method.POST, url, params,GET);
  }

  /**
   * 收藏视频
   */
  public void postFav(String videoUid,String videoId){

    JSONObject f = new JSONObject();
    JSONArray av = new JSONArray();
    JSONObject ap = new JSONObject();
    // The body wraps a single item in an items array,
    // {"items":[{"uid":videoUid,"sourceType":videoId}]}; a JSONException only prints, and the
    // request is still sent with whatever was filled in.
    try {
      f.put("uid", videoUid);
      f.put("sourceType", videoId);
      av.put(f);
      ap.put("items", av);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    Uri u= RestHelper.URI_PROXY_V2.buildUpon()
        .appendPath("media")
        .appendPath("videoFavoriteVideos").build();
    requestDataWithToken(Request.Method.POST,u,ap,FAV);

  }

  /**
   * 删除收藏
   */
  public void deleteFav(String id){

    // Only the uids query parameter names what to remove, and no body is sent.
    Uri u= RestHelper.URI_PROXY_V2.buildUpon()
        .appendPath("media")
        .appendPath("videoFavoriteVideos")
        .appendQueryParameter("uids",id)
        .build();
    requestDataWithToken(Request.Method.DELETE,u,null,UNFAV);

  }
  /**
   * 获取播放地址
   */
  public void getPlay(String videoUid,String videoId){

    Uri u= RestHelper.URI_PROXY_V2.buildUpon()
        .appendPath("media")
        .appendPath("videoPlaying")
        .appendQueryParameter("uid",videoUid)
        .appendQueryParameter("sourceType",videoId)

        .build();

    requestDataWithToken(Request.Method.GET,u,null,PLAY);
  }



  @Override protected Object onDataPase(DataWrapper wrapper, int what) {

      // Each branch needs a non-null body and a matching tag; any other combination leaves data
      // untouched.
      if (wrapper.restResponse.responseBody != null&&what==GET) {

        String json = wrapper.restResponse.responseBody.toString();

        if (!TextUtils.isEmpty(json)) {
          wrapper.data = gson.fromJson(json, new TypeToken< ResponseData< PageWrap<IntroduceVideo>> >(){}.getType());
        }
      }else if(wrapper.restResponse.responseBody != null&&what==PLAY){
      String json = wrapper.restResponse.responseBody.toString();

      if (!TextUtils.isEmpty(json)) {
        wrapper.data = gson.fromJson(json, new TypeToken< ResponseData<IntroduceVideo.VidAuth>>(){}.getType());
      }

    }else if(wrapper.restResponse.responseBody != null&&(what==FAV||what==UNFAV)){
        String json = wrapper.restResponse.responseBody.toString();

        if (!TextUtils.isEmpty(json)) {
          // For favorite changes, data is set only when the server returns true; otherwise it
          // keeps its prior value.
          ResponseData d=gson.fromJson(json, new TypeToken< ResponseData<Boolean> >(){}.getType());
          if(d!=null&&Boolean.TRUE.equals(d.getData())){
            // A successful unfavorite is turned into false, so callers can read data as the new
            // favorite state: true after FAV and false after UNFAV.
            if(what==UNFAV){
              d.setData(false);
            }
            wrapper.data =d;
          }
        }
      }

    return super.onDataPase(wrapper, what);
  }
}
