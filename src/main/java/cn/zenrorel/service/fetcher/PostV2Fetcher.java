/*
 * Builds GET or POST requests for community posts, training courses, hot tags, channel filter
 * options and campaign lists, then turns each JSON reply into typed beans. Each public method puts
 * together a Uri from a RestHelper base, appending path segments and query parameters, and hands
 * it to requestDataWithToken with a RESP_* request id. When the reply arrives, onDataPase uses
 * that same id to pick the Gson target type, so the id passed at send time decides how the body is
 * parsed. Several methods share an id and therefore share a parsed shape.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.community.SatisfyList;
import cn.zenrorel.service.bean.community.Tag;
import cn.zenrorel.service.bean.community.TrainOperations;
import cn.zenrorel.service.bean.training.Options;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostV2Fetcher extends RestFetcherWithToken {

    // 获取新版帖子
    public final static int RESP_POST_LIST = 1;
    // 获取新版帖子详情
    public final static int RESP_POST_DETAIL = 2;
    // 获取新版课程选项
    public final static int RESP_POST_OPTIONS = 3;
    // 公开文章
    public final static int RESP_POSTS = 4;
    // 指定作者的文章
    public final static int RESP_GET_POSTS = 5;
    // 获取用户标签相关文章
    public final static int RESP_POST_RELATED = 6;
    // 获取新版课程列表
    public final static int RESP_TRAIN_LIST = 7;
    // 获取推荐课程
    public final static int RESP_TRAIN_RECOMMEND = 8;
    /**
     * Request id used by getPostTags; the reply is parsed as a page of Tag.
     */
    public final static int RESP_TRAIN_TAGS = 9;
    /**
     * Request id for getPostTrainOperations; the reply is parsed into TrainOperations.
     */
    public final static int RESP_POST_TRAIN_OPERATIONS = 10;
    /**
     * getPostYearCase and getPostActivity share one parse branch, so both replies become
     * SatisfyList.
     */
    public final static int RESP_POST_YEAR_CASE = 11;
    public final static int RESP_POST_ACTIVITY = 12;

    /**
     * Same text as the "typeId" query key written by getPostList(int, String, int), so callers can
     * use this constant as that key.
     */
    public static final String OPT_TRAIN = "typeId";
    public static final String OPT_OPERATIONID = "operationId";


    public PostV2Fetcher(Context context) {
        super(context);
    }

    /**
     * Pages through one channel; the channel is sent as a path segment and index/size as query
     * parameters, and the reply is parsed as a page of PostV2.
     */
    public void getPostChannel(String channel, int index, int size) {

        Uri requestUri = RestHelper.URI_CORE_V2_POST_CHANNEL
                .buildUpon()
                .appendPath(channel)
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();

        // A null body is passed because this is a GET and all inputs travel in the Uri.
        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_POST_LIST);
    }

    /**
     * 获取热词
     */
    public void getPostTags () {

        Uri requestUri = RestHelper.URI_CORE_V3_POST
                .buildUpon()
                .appendPath("tag")
                .appendPath("hot")
                .build();

        // The id chosen here makes onDataPase parse the reply as ResponseData<PageWrap<Tag>>.
        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_TRAIN_TAGS);
    }

    /**
     * 根据热词检索
     * @param key
     * @param index
     * @param size
     */
    public void getPostByTag(String key, int index, int size) {

        // Uri.Builder encodes the search key as a path segment, so spaces or slashes in the key
        // are escaped rather than adding extra segments.
        Uri requestUri = RestHelper.URI_CORE_V3_POST
                .buildUpon()
                .appendPath("bytag")
                .appendPath(key)
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_POST_LIST);
    }

    /**
     * 一年一度好项目福利
     * @param index
     * @param size
     * @param orderType
     * @param rangeType
     */
    public void getPostYearCase(int index, int size, int orderType, int rangeType) {

        // orderType and rangeType are sent as plain numbers; their meaning is set by the server,
        // and this method only forwards them.
        Uri requestUri = RestHelper.URI_CORE_V3_POST
                .buildUpon()
                .appendPath("year-case")
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .appendQueryParameter("orderType", String.valueOf(orderType))
                .appendQueryParameter("rangeType", String.valueOf(rangeType))
                .build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_POST_YEAR_CASE);
    }

    /**
     * 一年一度好项目 活动列表
     * @param index
     * @param size
     * @param orderType
     * @param rangeType
     */
    public void getPostActivity(int index, int size, int orderType, int rangeType, String type) {

        // Same query as getPostYearCase plus a "type" string, on the "activity" path; both parse
        // into SatisfyList.
        Uri requestUri = RestHelper.URI_CORE_V3_POST
                .buildUpon()
                .appendPath("activity")
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .appendQueryParameter("orderType", String.valueOf(orderType))
                .appendQueryParameter("rangeType", String.valueOf(rangeType))
                .appendQueryParameter("type", type)
                .build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_POST_ACTIVITY);
    }

    /**
     * Filtered channel query: every entry of options becomes a query parameter, and exOptions are
     * split between a credit flag and a comma-joined "form" list.
     */
    public void getPostChannel(String channel, int index, int size, Map<String, Item> options, List<Item> exOptions) {

        // Built up by the exOptions loop; the empty string stays as it is when no non-credit item
        // is present.
        String form = "";
        Uri.Builder builder = RestHelper.URI_CORE_V2_POST_CHANNEL
                .buildUpon()
                .appendPath(channel)
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size));

        // Loop order follows the map's key order, which only affects parameter order in the Uri.
        for(String opt : options.keySet()) {

            // A null or empty item value is sent as an empty parameter, so the key still appears
            // in the query (e.g. "area=").
            builder.appendQueryParameter(opt, TextUtils.isEmpty(options.get(opt).getValue()) ? "" : options.get(opt).getValue());
        }

        for(Item item : exOptions) {

            // The "credit" item is handled apart from the others: it adds credit=1 instead of
            // joining the form list.
            if (TextUtils.equals(item.getValue(), "credit")) {
                builder.appendQueryParameter("credit", String.valueOf(1));
            } else {
                // Each other value is followed by a comma; items "a" and "b" give form "a,b,".
                form += item.getValue() + ",";
            }
        }

        // Always added, even when empty, so the server receives "form=" when there are no other
        // extra options.
        builder.appendQueryParameter("form", form);

        Uri requestUri = builder.build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_POST_LIST);
    }

    /**
     * Fetches one post by id; the reply is parsed as a single ResponseData<PostV2>, not a page.
     */
    public void getPostDetail(long id) {

        Uri requestUri = RestHelper.URI_CORE_V2_POST
                .buildUpon()
                .appendPath(String.valueOf(id))
                .build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_POST_DETAIL);
    }

    /**
     * filedName is used as the query key and key as its value, so callers choose which field to
     * filter on; page size is fixed at 20.
     */
    public void getPostList(int type, String key, int index, String filedName) {
//        type  =1表示免费  =2表示收费

        Uri.Builder builder = RestHelper.URI_CORE_V3_POST.buildUpon();
        builder.appendPath("train");

        // type 0 or below sends no "free" parameter; type 1 sends free=true and any other positive
        // value sends free=false.
        if(type > 0) {
            builder.appendQueryParameter("free", String.valueOf(type == 1));
        }
        // If key is null, Uri.Builder still writes the parameter, with an empty value.
        builder.appendQueryParameter(filedName, key);
        builder.appendQueryParameter("index", String.valueOf(index));
        builder.appendQueryParameter("size", String.valueOf(20));
        Uri requestUri = builder.build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_TRAIN_LIST);
    }

    /**
     * Same as the previous overload but the filter key is fixed to "typeId".
     */
    public void getPostList(int type, String typeId, int index) {
//        type  =1表示免费  =2表示收费

        Uri.Builder builder = RestHelper.URI_CORE_V3_POST.buildUpon();
        builder.appendPath("train");

        if(type > 0) {
            builder.appendQueryParameter("free", String.valueOf(type == 1));
        }
        builder.appendQueryParameter("typeId", typeId);
        builder.appendQueryParameter("index", String.valueOf(index));
        builder.appendQueryParameter("size", String.valueOf(20));
        Uri requestUri = builder.build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_TRAIN_LIST);
    }

    /**
     * Takes no paging inputs; the reply is still parsed as a page of PostV2<TrainingDetail>.
     */
    public void getTrainRecommend() {

        Uri.Builder builder = RestHelper.URI_CORE_V3_POST.buildUpon();
        builder.appendPath("train");
        builder.appendPath("recommend");

        Uri requestUri = builder.build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_TRAIN_RECOMMEND);
    }

    /**
     * Reuses RESP_TRAIN_LIST, so its reply is parsed like the course list as
     * PostV2<TrainingDetail> items.
     */
    public void getTrainMore(String tags, String categoryIds, long id) {

        Uri.Builder builder = RestHelper.URI_CORE_V2_POST.buildUpon();
        builder.appendPath("more-trains");
        builder.appendQueryParameter("postId", String.valueOf(id));
        // tags and ids are sent only when non-empty, so a null or "" argument leaves the parameter
        // out entirely.
        if(!TextUtils.isEmpty(tags)) {
            builder.appendQueryParameter("tags", tags);
        }
        if(!TextUtils.isEmpty(categoryIds)) {
            builder.appendQueryParameter("ids", categoryIds);
        }

        Uri requestUri = builder.build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_TRAIN_LIST);
    }

    /**
     * Path is channel/v2/options under the channel base; the reply is parsed into
     * ResponseData<Options>.
     */
    public void getPostOptions(String channel) {

        Uri requestUri = RestHelper.URI_CORE_V2_POST_CHANNEL
                .buildUpon()
                .appendPath(channel)
                .appendPath("v2")
                .appendPath("options")
                .build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_POST_OPTIONS);
    }

    public void getPostTrainOperations() {

        Uri requestUri = RestHelper.URI_CORE_V3_POST
                .buildUpon()
                .appendPath("train")
                .appendPath("operations")
                .build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_POST_TRAIN_OPERATIONS);
    }

    /**
     * corpId is placed in the path under "author"; the RESP_GET_POSTS reply shares the PostV2 page
     * parsing with the other list ids.
     */
    public void getPostByUser(long corpId, int index, int size) {

        Uri requestUri = RestHelper.URI_CORE_V2_POST
                .buildUpon()
                .appendPath("author")
                .appendPath(String.valueOf(corpId))
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_GET_POSTS);
    }

    /**
     * getArticles and getTrains differ only in the "articles" or "trains" path segment and share
     * the RESP_POSTS id.
     */
    public void getArticles(String search, int index, int size) {

        Uri requestUri = RestHelper.URI_CORE_V2_POST
                .buildUpon()
                .appendPath("articles")
                .appendQueryParameter("search", search)
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_POSTS);
    }

    public void getTrains(String search, int index, int size) {

        Uri requestUri = RestHelper.URI_CORE_V2_POST
                .buildUpon()
                .appendPath("trains")
                .appendQueryParameter("search", search)
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_POSTS);
    }

    /**
     * Each key adds its own markTypes parameter, so keys [a, b] give markTypes=a&markTypes=b
     * before index and size.
     */
    public void getPostRelated(ArrayList<String> keys, int index, int size) {

        Uri.Builder builder = RestHelper.URI_CORE_V2_POST
                .buildUpon()
                .appendPath("user-marks");

        for(String id : keys) {
            builder.appendQueryParameter("markTypes", id);
        }

        Uri requestUri = builder.appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();

        requestDataWithToken(Request.Method.GET, requestUri, null, RESP_POST_RELATED);
    }

    /**
     * The only POST here: paging and the brand id travel in a JSON body, while the reply is parsed
     * as a page of PostV2 through RESP_POST_LIST.
     */
    public void getBrandPost(String rid, int index, int size) {

        Uri requestUri = RestHelper.URI_CORE_V1
                .buildUpon()
                .appendPath("brand-zone")
                .appendPath("postlist")
                .build();

        // If a put fails, the exception is printed and the request is still sent with the fields
        // set so far.
        JSONObject body = new JSONObject();
        try {
            body.put("brandRid", rid);
            body.put("pageIndex", index);
            body.put("pageSize", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, requestUri, body, RESP_POST_LIST);
    }

    /**
     * Runs after a reply arrives; it fills data.data for known ids, and super.onDataPase runs for
     * every id.
     */
    @Override
    protected Object onDataPase(DataWrapper data, int requestId) {

        // With no body nothing is parsed and data.data stays as it was, but super is still called.
        if (data.restResponse.responseBody != null) {

            switch (requestId) {
                // The four list ids share one branch, so their replies all become
                // ResponseData<PageWrap<PostV2>> with no type argument on PostV2.
                case RESP_POST_LIST:
                case RESP_POSTS:
                case RESP_GET_POSTS:
                case RESP_POST_RELATED:
                    data.data = gson.fromJson(data.restResponse.responseBody.toString(),
                            new TypeToken<ResponseData<PageWrap<PostV2>>>() {
                            }.getType());
                    break;
                // Course list replies keep TrainingDetail as PostV2's type argument so the course
                // fields are parsed as well.
                case RESP_TRAIN_LIST:
                    data.data = gson.fromJson(data.restResponse.responseBody.toString(),
                            new TypeToken<ResponseData<PageWrap<PostV2<TrainingDetail>>>>() {
                            }.getType());
                    break;
                // Kept as its own case even though its target type matches RESP_TRAIN_LIST.
                case RESP_TRAIN_RECOMMEND:
                    data.data = gson.fromJson(data.restResponse.responseBody.toString(),
                            new TypeToken<ResponseData<PageWrap<PostV2<TrainingDetail>>>>() {
                            }.getType());
                    break;
                case RESP_POST_OPTIONS:
                    data.data = gson.fromJson(data.restResponse.responseBody.toString(),
                            new TypeToken<ResponseData<Options>>() {
                            }.getType());
                    break;
                case RESP_POST_DETAIL:
                    data.data = gson.fromJson(data.restResponse.responseBody.toString(),
                            new TypeToken<ResponseData<PostV2>>() {
                            }.getType());
                    break;
                case RESP_TRAIN_TAGS:
                    data.data = gson.fromJson(data.restResponse.responseBody.toString(),
                            new TypeToken<ResponseData<PageWrap<Tag>>>() {
                            }.getType());
                    break;
                case RESP_POST_TRAIN_OPERATIONS:
                    data.data = gson.fromJson(data.restResponse.responseBody.toString(),
                            new TypeToken<ResponseData<TrainOperations>>() {
                            }.getType());
                    break;
                case RESP_POST_YEAR_CASE:
                case RESP_POST_ACTIVITY:
                    data.data = gson.fromJson(data.restResponse.responseBody.toString(),
                            new TypeToken<ResponseData<SatisfyList>>(){}.getType());
                    break;
            }
        }

        // Ids with no case fall through the switch with data.data unchanged.
        return super.onDataPase(data, requestId);
    }
}
