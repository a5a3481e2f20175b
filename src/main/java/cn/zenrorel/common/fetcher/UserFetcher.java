/*
 * Wraps the user endpoints of the core service. Each public method builds a path under
 * URI_CORE_USER or URI_CORE_V2_USER, sometimes adds a JSON body, and sends a token-carrying
 * request tagged with one of the integer constants. onDataPase then uses that tag to choose how to
 * read the response: as a bare User, a User list, a raw string, the raw JSONObject, or a
 * ResponseData wrapper. Several methods share a tag and therefore share a parser, so a new request
 * needs a tag and, if its reply has a new shape, a new branch.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.ProfileModify;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFetcher extends RestFetcherWithToken {

	public UserFetcher(Context context) {
		super(context);
	}
	
	/**
	 * These are request tags, and some are shared: getFollows and getFollowers both use
	 * GET_FOLLOWS, follows and deleteFollows use POST_FOLLOW, and register and changePassword use
	 * GET_REGISTER. PUT_MODIFY and PUT_PROFILE both mark the same profile path.
	 */
	public static final int GET_BY_ID = 1;
	public static final int GET_FOLLOWS = 2;
	public static final int GET_REGISTER = 3;
	public static final int POST_FOLLOW = 4;
	public static final int GET_IS_FOLLOW = 5;
	public static final int GET_COUNTER = 6;
	public static final int POST_VALIDATE = 7;
	public static final int GET_VALIDATE = 8;
	public static final int PUT_MODIFY = 9;
	public static final int GET_FULL = 10;
	public static final int PUT_PROFILE = 11;
	public static final int GET_USERS = 12;

	public void get(String userId){
		// String.valueOf returns a String as is, or the text "null" for null, so a null id becomes
		// a literal path segment.
		Uri uri = RestHelper.URI_CORE_USER.buildUpon().appendPath(String.valueOf(userId)).build();
		requestDataWithToken(Request.Method.GET, uri, null, GET_BY_ID);
	}
	
	/**
	 * 获取个人用户关注的列表
	 * @param userId
	 */
	public void getFollows(long userId){
		Uri uri = RestHelper.URI_CORE_USER.buildUpon()
				.appendPath(String.valueOf(userId))
				.appendPath("follows")
				.build();
		requestDataWithToken(Request.Method.GET, uri, null, GET_FOLLOWS);
	}
	/**
	 * 判读是否关注该用户
	 * @param userId
	 */
	public void isFollows(String userId,String id){
		// The second argument is the follower and the first is the one followed: isFollows("42",
		// "7") queries .../7/follows/42, and the answer is kept as a raw string.
		Uri uri = RestHelper.URI_CORE_USER.buildUpon()
				.appendPath(String.valueOf(id))
				.appendPath("follows")
				.appendPath(String.valueOf(userId))
				.build();
		requestDataWithToken(Request.Method.GET, uri, null, GET_IS_FOLLOW);
	}
	/**
	 * 获取个人用户的粉丝
	 * @param userId
	 */
	public void getFollowers(long userId){
		Uri uri = RestHelper.URI_CORE_USER.buildUpon()
				.appendPath(String.valueOf(userId))
				.appendPath("followers")
				.build();
		requestDataWithToken(Request.Method.GET, uri, null, GET_FOLLOWS);
	}
	/**
	 * 取消关注
	 * @param userId
	 */
	public void deleteFollows(String userId,String id){
		// This uses the same path as isFollows but with DELETE; it is tagged POST_FOLLOW, so any
		// body is parsed as a User, like a follow reply.
		Uri uri = RestHelper.URI_CORE_USER.buildUpon()
				.appendPath(String.valueOf(id))
				.appendPath("follows")
				.appendPath(String.valueOf(userId))
				.build();
		requestDataWithToken(Request.Method.DELETE, uri, null, POST_FOLLOW);
	}
	/**
	 * 添加关注
	 */
	public void follows(long tagId,String sourceId){
		// sourceId goes in the path and tagId goes in the body as a string: follows(42, "7") posts
		// {"followedId":"42"} to .../7/follows.
		Uri uri = RestHelper.URI_CORE_USER.buildUpon()
				.appendPath(String.valueOf(sourceId))
				.appendPath("follows")
				.build();
		JSONObject post = new JSONObject();
		// A failed put is only logged; the request is still sent with whatever fields were set.
		try {

			post.put("followedId", String.valueOf(tagId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestDataWithToken(Request.Method.POST, uri, post, POST_FOLLOW);
	}
	/**
	 * 修改密码
	 */
	public void changePassword(String userid,String oldPs,String newPs,
							   String token,String externalId,String source){
		// Sends a PUT to .../{userid}/password whose body nests token, externalId and source under
		// authorization beside both passwords; the reply is parsed as a User under the
		// GET_REGISTER tag.
		Uri uri = RestHelper.URI_CORE_USER.buildUpon()
				.appendPath(userid)
				.appendPath("password")
				.build();
		JSONObject authorization = new JSONObject();
		JSONObject post = new JSONObject();
		try {

			authorization.put("externalToken", token);
			authorization.put("externalId", externalId);
			authorization.put("source", source);

			post.put("authorization", authorization);
			post.put("newPassword", newPs);
			post.put("oldPassword", oldPs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestDataWithToken(Request.Method.PUT, uri, post, GET_REGISTER);
	}
	/**
	 * 注册
	 */
	public void register(String password,String token,String phoneNumber,String source){
		// Posts to the bare user address, with the phone number as externalId in the same
		// authorization shape that changePassword uses.
		Uri uri = RestHelper.URI_CORE_USER.buildUpon().build();
		JSONObject authorization = new JSONObject();
		JSONObject post = new JSONObject();
		try {

			authorization.put("externalToken", token);
			authorization.put("externalId", phoneNumber);
			authorization.put("source", source);

			post.put("authorization", authorization);
			post.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestDataWithToken(Request.Method.POST, uri, post, GET_REGISTER);
	}
	
	public void modify(String userId, User customer) {
		// A null customer sends nothing; otherwise the User's own JSON is sent by PUT to the v2
		// profile path, the same path that profile uses.
		if (customer != null) {

			Uri uri = RestHelper.URI_CORE_V2_USER.buildUpon().appendPath(userId).appendPath("profile").build();
			requestDataWithToken(Request.Method.PUT, uri, customer.toJSONObject(), PUT_MODIFY);
		}
	}
	public void getCounter(long userId){

		Uri uri = RestHelper.URI_CORE_USER.buildUpon()
				.appendPath(String.valueOf(userId))
				.appendPath("counter")
				.build();
		requestDataWithToken(Request.Method.GET, uri, null, GET_COUNTER);
	}
	public void certifications(String userId,String idCardNumber,List<Image> mediaIds){
		Uri uri = RestHelper.URI_CORE_USER.buildUpon()
				.appendPath(userId)
				.appendPath("certifications")
				.build();
		JSONObject post = new JSONObject();
		JSONArray array = new JSONArray();
		// mediaIds must not be null; each Image adds its getUrl() value to licensePhotoMediaIds,
		// and an empty list sends an empty array.
		Iterator<Image> iterator = mediaIds.iterator();

		while (iterator.hasNext()){
			Image image = iterator.next();
			array.put(image.getUrl());
		}
		try {

			post.put("idCardNumber", idCardNumber);
			post.put("licensePhotoMediaIds", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestDataWithToken(Request.Method.POST, uri, post, POST_VALIDATE);
	}
	public void certifications(String userId){
		Uri uri = RestHelper.URI_CORE_USER.buildUpon()
				.appendPath(userId)
				.appendPath("certifications")
				.build();
		// The empty JSONObject is handed to the GET unchanged, and the answer comes back as the
		// raw JSONObject.
		JSONObject post = new JSONObject();

		requestDataWithToken(Request.Method.GET, uri, post, GET_VALIDATE);
	}
	public void getFull(String userId){
		Uri uri = RestHelper.URI_CORE_V2_USER.buildUpon()
				.appendPath(userId)
				.appendPath("full")
				.build();
		requestDataWithToken(Request.Method.GET, uri, null, GET_FULL);
	}
	public void profile(String userId,ProfileModify profile){
		Uri uri = RestHelper.URI_CORE_V2_USER.buildUpon()
				.appendPath(userId)
				.appendPath("profile")
				.build();
		JSONObject post = new JSONObject();

		// org.json drops a key whose value is null, so a profile with unset fields sends fewer
		// keys rather than nulls.
		try {
			post.put("nickname",profile.getNickname());
			post.put("gender",profile.getGender());
			post.put("skills",profile.getSkills());
			post.put("introduction",profile.getIntroduction());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestDataWithToken(Request.Method.PUT, uri, post, PUT_PROFILE);
	}

	public void searchUser(String userId,int index,int size){
		// The userId argument is sent as the search term: searchUser("ab", 0, 20) requests
		// ...?search=ab&index=0&size=20 on the v2 user address.
		Uri uri = RestHelper.URI_CORE_V2_USER.buildUpon()
				.appendQueryParameter("search",userId)
				.appendQueryParameter("index", String.valueOf(index))
				.appendQueryParameter("size", String.valueOf(size))
				.build();
		requestDataWithToken(Request.Method.GET, uri, null, GET_USERS);
	}

	/**
	 * Every branch requires a non-null body; a null body or an unlisted tag leaves data untouched,
	 * and the parent's onDataPase runs in all cases.
	 */
	@Override
	protected Object onDataPase(DataWrapper dataWrapper, int value) {
		if (dataWrapper.restResponse.responseBody!=null&&(value==GET_BY_ID
				||value==GET_REGISTER||value==POST_FOLLOW)) {
			// The whole body, not a sub-field, is read as one User.
			String json = dataWrapper.restResponse.responseBody.toString();
			if (!TextUtils.isEmpty(json)) {
				User customer = gson.fromJson(json, User.class);
				dataWrapper.data = customer;
			}
		}else if (dataWrapper.restResponse.responseBody!=null&&value==GET_FOLLOWS){

			String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
			if (!TextUtils.isEmpty(json)) {
				Type type = new TypeToken<List<User>>(){}.getType();
				List<User> customer = gson.fromJson(json, type);
				dataWrapper.data = customer;
			}
		}else if (dataWrapper.restResponse.responseBody!=null&&value==GET_IS_FOLLOW){

			// The cell at "$" is stored as text rather than parsed, so callers must interpret it
			// themselves.
			String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "$");
			if (!TextUtils.isEmpty(json)) {
				dataWrapper.data = json;
			}
		}else if (dataWrapper.restResponse.responseBody!=null&&value==GET_COUNTER){
			// The counter reply is handed over as the JSONObject itself.
			dataWrapper.data = dataWrapper.restResponse.responseBody;
		}else if (dataWrapper.restResponse.responseBody!=null&&value==POST_VALIDATE){
			String json = dataWrapper.restResponse.responseBody.toString();
			if (!TextUtils.isEmpty(json)) {
				User customer = gson.fromJson(json, User.class);
				dataWrapper.data = customer;
			}
		}else if (dataWrapper.restResponse.responseBody!=null&&value==GET_VALIDATE){
			dataWrapper.data = dataWrapper.restResponse.responseBody;
		}else if (dataWrapper.restResponse.responseBody!=null&&(value==PUT_MODIFY
				||value==GET_FULL||value==PUT_PROFILE)){
			// These three replies come inside a ResponseData wrapper, so they become
			// ResponseData<User> rather than a bare User.
			String json = dataWrapper.restResponse.responseBody.toString();
			if (!TextUtils.isEmpty(json)) {
				Type type = new TypeToken<ResponseData<User>>(){}.getType();
				ResponseData<User> customer = gson.fromJson(json, type);
				dataWrapper.data = customer;
			}
		}else if (dataWrapper.restResponse.responseBody!=null&&value==GET_USERS){
			String json = dataWrapper.restResponse.responseBody.toString();
			if(!TextUtils.isEmpty(json)){
				// Search results nest a page of users inside the ResponseData wrapper.
				Type type = new TypeToken<ResponseData<PageCommonInfo<User>>>(){}.getType();
				ResponseData<PageCommonInfo<User>> list = gson.fromJson(json, type);
				dataWrapper.data = list;
			}
		}
		return super.onDataPase(dataWrapper, value);
	}
}
