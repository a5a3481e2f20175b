/*
 * Requests the message summary list and paged lists of several message channels (posts, work,
 * ekySecretary, mallHelper and bms) from paths under the message list endpoint, and deletes posts
 * messages. Each request carries its own WHAT_* code, which onDataPase uses to pick the bean class
 * for the response's data field. Paged requests send the caller's index with a fixed page size of
 * 20, and the bms request adds a subType filter.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.BmsMessageList;
import cn.zenrorel.service.bean.CommunityMessageList;
import cn.zenrorel.service.bean.EkySecretaryMessageList;
import cn.zenrorel.service.bean.MallHelperMessageList;
import cn.zenrorel.service.bean.NewMessageList;
import cn.zenrorel.service.bean.WorkingMessageList;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

public class NewMessageFetcher extends RestFetcherWithToken {

    /**
     * Request codes passed back to onDataPase; WHAT_DELETE_COMMUNITY_MESSAGE has no parse branch
     * there, so its response is left to the parent.
     */
    public static final int WHAT_MESSAGE_LIST = 100;
    public static final int WHAT_COMMUNITY_MESSAGE_LIST = 101;
    public static final int WHAT_DELETE_COMMUNITY_MESSAGE = 102;
    public static final int WHAT_WORKING_MESSAGE_LIST = 103;
    public static final int WHAT_EKY_SECRETARY_MESSAGE_LIST = 104;
    public static final int WHAT_MALL_HELPER_MESSAGE_LIST = 105;
    public static final int WHAT_BMS_MESSAGE_LIST = 106;

    public NewMessageFetcher(Context context) {
        super(context);
    }


    /**
     * Requests the message list endpoint itself, with no extra path and no paging.
     */
    public void getMessageList(){
        Uri uri = RestHelper.URI_MESSAGE_LIST.buildUpon().build();
        requestDataWithToken(Request.Method.GET, uri, null, WHAT_MESSAGE_LIST);
    }

    /**
     * Requests posts/messages for one page, e.g. index 2 gives posts/messages?index=2&size=20.
     */
    public void getCommunityMessageList(int index){
        Uri uri = RestHelper.URI_MESSAGE_LIST.buildUpon()
                .appendPath("posts")
                .appendPath("messages")
                .appendQueryParameter("index",String.valueOf(index))
                .appendQueryParameter("size","20")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, WHAT_COMMUNITY_MESSAGE_LIST);
    }

    /**
     * Sends DELETE to posts/messages with no ids in the path and no body.
     */
    public void deleteCommunityMessages(){
        Uri uri = RestHelper.URI_MESSAGE_LIST.buildUpon()
                .appendPath("posts")
                .appendPath("messages")
                .build();
        requestDataWithToken(Request.Method.DELETE, uri, null, WHAT_DELETE_COMMUNITY_MESSAGE);
    }


    /**
     * Same paging as the posts list, under work/messages.
     */
    public void getWorkingMessageList(int index){
        Uri uri = RestHelper.URI_MESSAGE_LIST.buildUpon()
                .appendPath("work")
                .appendPath("messages")
                .appendQueryParameter("index",String.valueOf(index))
                .appendQueryParameter("size","20")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, WHAT_WORKING_MESSAGE_LIST);
    }

    /**
     * Same paging, under ekySecretary/messages.
     */
    public void getEkySecretaryMessageList(int index){
        Uri uri = RestHelper.URI_MESSAGE_LIST.buildUpon()
                .appendPath("ekySecretary")
                .appendPath("messages")
                .appendQueryParameter("index",String.valueOf(index))
                .appendQueryParameter("size","20")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, WHAT_EKY_SECRETARY_MESSAGE_LIST);
    }

    /**
     * Same paging, under mallHelper/messages; the reply arrives with WHAT_MALL_HELPER_MESSAGE_LIST
     * and is parsed into MallHelperMessageList.
     */
    public void getMallHelper(int index){
        Uri uri = RestHelper.URI_MESSAGE_LIST.buildUpon()
                .appendPath("mallHelper")
                .appendPath("messages")
                .appendQueryParameter("index",String.valueOf(index))
                .appendQueryParameter("size","20")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, WHAT_MALL_HELPER_MESSAGE_LIST);
    }

    /**
     * Same paging under bms/messages, plus a subType query parameter carrying bmsType.
     */
    public void getBMSMessageHelper(int index,String bmsType){
        Uri uri = RestHelper.URI_MESSAGE_LIST.buildUpon()
                .appendPath("bms")
                .appendPath("messages")
                .appendQueryParameter("index",String.valueOf(index))
                .appendQueryParameter("size","20")
                .appendQueryParameter("subType", bmsType)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, WHAT_BMS_MESSAGE_LIST);
    }


    /**
     * For each list code, takes the data field out of the response body and parses it into that
     * channel's bean. If the extracted JSON is empty, the wrapper is returned at once without
     * setting data and without calling the parent's onDataPase. A null body, the delete code and
     * any code without a branch go straight to the parent.
     */
    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        if (dataWrapper.restResponse.responseBody != null) {
            if (what == WHAT_MESSAGE_LIST) {
                String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "data");
                if (TextUtils.isEmpty(json)) {
                    return dataWrapper;
                }
                // Gson maps the data object directly onto the bean class, with no TypeToken needed
                // since the target is not generic.
                dataWrapper.data = gson.fromJson(json, NewMessageList.class);
            } else if (what == WHAT_COMMUNITY_MESSAGE_LIST) {
                String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "data");
                if (TextUtils.isEmpty(json)) {
                    return dataWrapper;
                }
                dataWrapper.data = gson.fromJson(json, CommunityMessageList.class);
            } else if (what == WHAT_WORKING_MESSAGE_LIST) {
                String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "data");
                if (TextUtils.isEmpty(json)) {
                    return dataWrapper;
                }
                dataWrapper.data = gson.fromJson(json, WorkingMessageList.class);
            } else if (what == WHAT_EKY_SECRETARY_MESSAGE_LIST) {
                String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "data");
                if (TextUtils.isEmpty(json)) {
                    return dataWrapper;
                }
                dataWrapper.data = gson.fromJson(json, EkySecretaryMessageList.class);
            } else if (what == WHAT_MALL_HELPER_MESSAGE_LIST){
                String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "data");
                if (TextUtils.isEmpty(json)) {
                    return dataWrapper;
                }
                dataWrapper.data = gson.fromJson(json,MallHelperMessageList.class);
            }else if(what == WHAT_BMS_MESSAGE_LIST ) {
                String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "data");
                if (TextUtils.isEmpty(json)) {
                    return dataWrapper;
                }
                dataWrapper.data = gson.fromJson(json,BmsMessageList.class);
            }
        }

        // Reached after a successful parse, for a null body and for codes without a branch alike.
        return super.onDataPase(dataWrapper, what);
    }


}
