/*
 * Issues token-bearing requests about users, each public method building a URI under the core or
 * v2 user paths and tagging the request with one of the integer codes. onDataPase reads that code
 * back as method to choose how the JSON body becomes data: a User, a List of User, a raw string,
 * the raw JSONObject or a ResponseData wrapper. Several codes are shared between calls, so replies
 * to different requests are parsed the same way.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.ProfileModify;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起请求到uri获取User信息
 */
public class UserFetcher extends RestFetcherWithToken {

  /**
   * Request codes 1 to 12, each one more than the previous. The code passed to
   * requestDataWithToken comes back as method in onDataPase and picks the parse branch, so the
   * values must stay distinct.
   */
  public static final int GET_BY_ID = 1;
  public static final int GET_FOLLOWS = GET_BY_ID + 1;
  public static final int GET_REGISTER = GET_FOLLOWS + 1;
  public static final int POST_FOLLOW = GET_REGISTER + 1;
  public static final int GET_IS_FOLLOW = POST_FOLLOW + 1;
  public static final int GET_COUNTER = GET_IS_FOLLOW + 1;
  public static final int POST_VALIDATE = GET_COUNTER + 1;
  public static final int GET_VALIDATE = POST_VALIDATE + 1;
  public static final int PUT_MODIFY = GET_VALIDATE + 1;
  public static final int GET_FULL = PUT_MODIFY + 1;
  public static final int PUT_PROFILE = GET_FULL + 1;
  public static final int GET_USERS = PUT_PROFILE + 1;

  public UserFetcher(Context context) {
    super(context);
  }

  public void get(String id) {
    // String.valueOf on a String returns it unchanged, or the text null for a null id, which then
    // becomes the path segment.
    Uri uri = RestHelper.URI_CORE_USER.buildUpon().appendPath(String.valueOf(id)).build();
    requestDataWithToken(Request.Method.GET, uri, null, GET_BY_ID);
  }

  /**
   * 取得用户关注的列表
   *
   * @param tm
   */
  public void getFollows(final long tm) {
    // The path is {tm}/follows; the reply is parsed as a List of User under GET_FOLLOWS.
    Uri uri =
        RestHelper.URI_CORE_USER.buildUpon().appendPath(String.valueOf(tm)).appendPath("follows")
            .build();
    requestDataWithToken(Request.Method.GET, uri, null, GET_FOLLOWS);
  }

  /**
   * 是否关注
   *
   * @param follows
   * @param token
   */
  public void isFollows(String follows, final String token) {
    // The token argument is the first path segment, giving {token}/follows/{follows}; the reply is
    // kept as a raw string.
    Uri uri =
        RestHelper.URI_CORE_USER.buildUpon().appendPath(String.valueOf(token))
            .appendPath("follows").appendPath(String.valueOf(follows)).build();
    requestDataWithToken(Request.Method.GET, uri, null, GET_IS_FOLLOW);
  }

  /**
   * 取消关注
   *
   * @param follows
   * @param token
   */
  public void deleteFollows(String follows, final String token) {
    Uri uri =
        RestHelper.URI_CORE_USER.buildUpon().appendPath(String.valueOf(token))
            .appendPath("follows").appendPath(String.valueOf(follows)).build();
    // Same path as isFollows but sent as DELETE, and tagged POST_FOLLOW so a reply body is parsed
    // as a single User.
    requestDataWithToken(Request.Method.DELETE, uri, null, POST_FOLLOW);
  }

  /**
   * 取得用户被关注的列表
   *
   * @param taskId
   */
  public void getFollowers(long taskId) {
    Uri uri =
        RestHelper.URI_CORE_USER.buildUpon().appendPath(String.valueOf(taskId))
            .appendPath("followers").build();
    // Shares GET_FOLLOWS with getFollows, so followers are also parsed as a List of User.
    requestDataWithToken(Request.Method.GET, uri, null, GET_FOLLOWS);
  }


  public void follows(long follows, String token) {
    Uri uri =
        RestHelper.URI_CORE_USER.buildUpon().appendPath(String.valueOf(token))
            .appendPath("follows").build();

    JSONObject object = new JSONObject();
    try {
      // followedId is sent as a string, not a number, in the body posted to {token}/follows.
      object.put("followedId", String.valueOf(follows));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    requestDataWithToken(Request.Method.POST, uri, object, POST_FOLLOW);
  }

  /**
   * 更改用户密码
   *
   * @param userId
   * @param oldPwd
   * @param newPwd
   * @param token
   * @param externalId
   * @param source
   */
  public void changePassword(String userId, String oldPwd, String newPwd, String token,
                             String externalId, String source) {

    // The body nests authorization with externalToken, externalId and source next to newPassword
    // and oldPassword; the GET_REGISTER code makes the reply parse as a User.
    Uri uri =
        RestHelper.URI_CORE_USER.buildUpon().appendPath(userId).appendPath("password").build();


    JSONObject authorizationJson = new JSONObject();
    JSONObject changeJson = new JSONObject();
    try {
      authorizationJson.put("externalToken", token);
      authorizationJson.put("externalId", externalId);
      authorizationJson.put("source", source);

      changeJson.put("authorization", authorizationJson);
      changeJson.put("newPassword", newPwd);
      changeJson.put("oldPassword", oldPwd);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    requestDataWithToken(Request.Method.PUT, uri, changeJson, GET_REGISTER);
  }

  /**
   * 注册用户
   *
   * @param password
   * @param token
   * @param externalId
   * @param source
   */
  public void register(String password, String token, String externalId, String source) {
    // Posts to the bare user URI with the same authorization block as changePassword plus a
    // password field.
    Uri uri = RestHelper.URI_CORE_USER.buildUpon().build();

    JSONObject authorizationJson = new JSONObject();
    JSONObject changeJson = new JSONObject();
    try {
      authorizationJson.put("externalToken", token);
      authorizationJson.put("externalId", externalId);
      authorizationJson.put("source", source);

      changeJson.put("authorization", authorizationJson);
      changeJson.put("password", password);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    requestDataWithToken(Request.Method.POST, uri, changeJson, GET_REGISTER);
  }

  /**
   * 更改用户信息
   *
   * @param userId
   * @param user
   */
  public void modify(String userId, User user) {
    // A null user returns before any request is made.
    if (user == null) return;
    Uri uri = RestHelper.URI_CORE_V2_USER.buildUpon().appendPath(userId).appendPath("profile").build();
    // Same profile path as profile(), but the body comes from User.toJSONObject and the reply is
    // parsed as ResponseData of User.
    requestDataWithToken(Request.Method.PUT, uri, user.toJSONObject(), PUT_MODIFY);
  }

  public void getCounter(long userId) {
    Uri uri = RestHelper.URI_CORE_USER.buildUpon().appendPath(String.valueOf(userId))
        .appendPath("counter").build();
    // GET_COUNTER stores the reply JSONObject itself as data, without Gson parsing.
    requestDataWithToken(Request.Method.GET, uri, null, GET_COUNTER);
  }

  /**
   * 申请认证
   *
   * @param userId
   * @param idcard
   * @param licenseList
   */
  public void certifications(String userId, String idcard, List<Image> licenseList) {
    Uri uri = RestHelper.URI_CORE_USER.buildUpon().appendPath(userId).appendPath("certifications").build();
    JSONObject object = new JSONObject();

    JSONArray array = new JSONArray();

    // Each image's URL goes into licensePhotoMediaIds in list order; a null licenseList throws
    // here before any request is made.
    for (Image i : licenseList) {
      array.put(i.getUrl());
    }

    try {
      object.put("idCardNumber", idcard);
      object.put("licensePhotoMediaIds", array);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    requestDataWithToken(Request.Method.POST, uri, object, POST_VALIDATE);
  }

  /**
   * 取得认证信息
   *
   * @param userId
   */
  public void certifications(String userId) {
    Uri uri = RestHelper.URI_CORE_USER.buildUpon().appendPath(userId).appendPath("certifications").build();
    JSONObject object = new JSONObject();

    // An empty JSONObject is passed as the body of this GET; GET_VALIDATE stores the raw reply
    // JSONObject.
    requestDataWithToken(Request.Method.GET, uri, object, GET_VALIDATE);
  }

  public void getFull(String userId) {
    Uri uri = RestHelper.URI_CORE_V2_USER.buildUpon().appendPath(userId).appendPath("full").build();
    requestDataWithToken(Request.Method.GET, uri, null, GET_FULL);
  }

  public void profile(String userId, ProfileModify profileModify) {
    Uri uri = RestHelper.URI_CORE_V2_USER.buildUpon().appendPath(userId).appendPath("profile").build();
    JSONObject object = new JSONObject();
    try {
      // All nine profile fields are copied from the ProfileModify getters; per JSONObject.put, a
      // null value removes its key instead of storing it.
      object.put("nickname", profileModify.getNickname());
      object.put("gender", profileModify.getGender());
      object.put("skills", profileModify.getSkills());
      object.put("introduction", profileModify.getIntroduction());
      object.put("educBkg", profileModify.getEducBkg());
      object.put("educBkg2", profileModify.getEducBkg2());
      object.put("educBkg3", profileModify.getEducBkg3());
      object.put("highestEduc", profileModify.getHighestEduc());
      object.put("enterWorkTime", profileModify.getEnterWorkTime());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    requestDataWithToken(Request.Method.PUT, uri, object, PUT_PROFILE);
  }

  public void searchUser(String search, int pageNo, int pageSize) {
    // For example, searchUser("li", 1, 20) queries ?search=li&index=1&size=20 on the v2 user URI;
    // the reply parses as ResponseData of PageCommonInfo of User.
    Uri uri = RestHelper.URI_CORE_V2_USER.buildUpon().appendQueryParameter("search", search).appendQueryParameter("index", String.valueOf(pageNo)).appendQueryParameter("size", String.valueOf(pageSize)).build();
    requestDataWithToken(Request.Method.GET, uri, null, GET_USERS);
  }

  @Override
  protected Object onDataPase(DataWrapper dw, int method) {
    // Every branch needs a non-null body. When the body is null or the code matches no branch,
    // data is left untouched and only the parent parser runs.
    if (dw.restResponse.responseBody != null && (method == GET_BY_ID || method == GET_REGISTER || method == POST_FOLLOW)) {
      String json = dw.restResponse.responseBody.toString();

      // An empty body string returns the wrapper at once and skips super.onDataPase; the same
      // holds for each early return below.
      if (TextUtils.isEmpty(json)) {
        return dw;
      }

      dw.data = gson.fromJson(json, User.class);
    } else if (dw.restResponse.responseBody != null && method == GET_FOLLOWS) {//取得用户关注列表
      // For GET_FOLLOWS, the cell at path $ is read through RestHelper.getCellJSON and parsed as a
      // List of User.
      String json = RestHelper.getCellJSON(dw.restResponse.responseBody, "$");

      if (TextUtils.isEmpty(json)) {
        return dw;
      }

      dw.data = gson.fromJson(json, new TypeToken<List<User>>() {
      }.getType());
    } else if (dw.restResponse.responseBody != null && method == GET_IS_FOLLOW) {//是否关注
      String json = RestHelper.getCellJSON(dw.restResponse.responseBody, "$");

      if (TextUtils.isEmpty(json)) {
        return dw;
      }

      // The cell text is stored as is, with no Gson conversion.
      dw.data = json;
    } else if (dw.restResponse.responseBody != null && method == GET_COUNTER) {//获取用户的计数信息
      dw.data = dw.restResponse.responseBody;
    } else if (dw.restResponse.responseBody != null && method == POST_VALIDATE) {//申请认证
      String json = dw.restResponse.responseBody.toString();

      if (TextUtils.isEmpty(json)) {
        return dw;
      }

      // POST_VALIDATE parses the whole body as a User, like GET_BY_ID.
      dw.data = gson.fromJson(json, User.class);
    } else if (dw.restResponse.responseBody != null && method == GET_VALIDATE) {//获取认证信息
      dw.data = dw.restResponse.responseBody;
    } else if (dw.restResponse.responseBody != null && (method == PUT_MODIFY || method == GET_FULL || method == PUT_PROFILE)) {
      String json = dw.restResponse.responseBody.toString();

      if (TextUtils.isEmpty(json)) {
        return dw;
      }

      // These three codes expect the body wrapped in ResponseData, unlike GET_BY_ID, which parses
      // a bare User.
      dw.data = gson.fromJson(json, new TypeToken<ResponseData<User>>() {
      }.getType());
    } else if (dw.restResponse.responseBody != null && method == GET_USERS) {
      String json = dw.restResponse.responseBody.toString();

      if (TextUtils.isEmpty(json)) {
        return dw;
      }

      dw.data = gson.fromJson(json, new TypeToken<ResponseData<PageCommonInfo<User>>>() {
      }.getType());
    }


    // Reached by every path except the empty-JSON early returns.
    return super.onDataPase(dw, method);
  }

}
