/*
 * Issues authenticated REST calls for community posts (creating, editing and deleting posts,
 * drafts, paged listings, counters, user marks and comments) and turns each JSON reply into a
 * typed object. Every public method builds a URI from a RestHelper base, picks an HTTP verb and an
 * optional JSON body, and passes them to requestDataWithToken together with one of the integer
 * request codes below. When the reply arrives, onDataPase uses that same code to choose the Gson
 * type the body is parsed into, then hands the wrapper to the base class. Several methods share a
 * code, so they also share a parsed type.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;

import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.PostPagerInfo;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PostFetcher extends RestFetcherWithToken {

    /**
     * Request codes that tag each call so onDataPase can pick a response type. A new value that
     * matched an existing one would be parsed as that one's type, so a new request needs an unused
     * value here and, if its body must be parsed, a branch in onDataPase.
     */
    public final static int POST = 1;
    public final static int POST_PAGES = 2;
    public final static int POST_COUNTER = 3;
    public final static int POST_MARK = 4;
    public final static int POST_GET_MARK = 5;
    public final static int POST_COMMENT = 6;
    public final static int POST_GET_COMMENT = 7;
    public final static int POST_MODIFY = 8;
    public final static int POST_CHANNEL = 9;
    public final static int POST_DRAFTS = 10;
    public final static int POST_DRAFTS_MODIFY = 11;
    public final static int POST_GET_DRAFTS = 12;
    public final static int POST_USER_COMMENT = 13;
    public final static int POST_DELETE = 16;
    public final static int DELETE_COMMENT = 23;
    public final static int DELETE_MARK = 17;
    public final static int POST_GET_COMMENT_V2 = 22;
    public final static int POST_GET_COMMENT_V3 = 24;
    public final static int POST_DETAIL = 18;
    public final static int POST_SIMPLE = 19;
    public final static int POST_NEW_BADGE = 20;
    public final static int POST_NEW_BADGE_V2 = 21;
    public final static int POST_MARK_PAGES = 15;


    public PostFetcher(Context context) {
        super(context);
    }

    /**
     * Fetches one post with GET on the post base plus the id as a path segment; the reply is
     * parsed as a Post.
     */
    public void getPostDetail(long post_id) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(post_id)).build(), null, POST_DETAIL);
    }

    /**
     * Creates a post by POSTing the bean's JSON to the post base itself, with no id segment; the
     * reply is parsed as a Post.
     */
    public void postBind(Post bean) {
        requestDataWithToken(Request.Method.POST,
                RestHelper.URI_CORE_POST.buildUpon().build(), bean.toJSONObject(), POST);
    }

    /**
     * Saves a new draft by POSTing the bean to the drafts base; the reply is parsed as a Post.
     */
    public void postDrafts(Post bean) {
        requestDataWithToken(Request.Method.POST,
                RestHelper.URI_CORE_POST_DRAFTS.buildUpon().build(), bean.toJSONObject(), POST_DRAFTS);
    }

    /**
     * Updates a draft in place with PUT; the bean's own id becomes the path segment, so it must
     * already carry a draft id.
     */
    public void putDrafts(Post bean) {
        requestDataWithToken(Request.Method.PUT,
                RestHelper.URI_CORE_POST_DRAFTS.buildUpon().appendPath(String.valueOf(bean.getId())).build(),
                bean.toJSONObject(), POST_DRAFTS_MODIFY);
    }

    /**
     * Pages through drafts; for example index 2 and size 20 give the drafts base followed by
     * /pages/2?size=20, and the reply is parsed as PostPagerInfo.
     */
    public void getDrafts(int index, int size) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_POST_DRAFTS.buildUpon().appendPath("pages").appendPath(String.valueOf(index))
                        .appendQueryParameter("size", String.valueOf(size)).build(),
                null, POST_GET_DRAFTS);
    }

    /**
     * Edits an existing post with PUT on its id; the bean's id must be set because it forms the
     * path.
     */
    public void postModify(Post post) {
        requestDataWithToken(Request.Method.PUT,
                RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(post.getId())).build(),
                post.toJSONObject(), POST_MODIFY);
    }

    /**
     * getNewBadge and getNewBadgeV2 hit the same badge URI and differ only in request code. That
     * code makes onDataPase parse a bare Counter here and a ResponseData wrapping a list of
     * Counter for the V2 call.
     */
    public void getNewBadge() {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_POST_EXTRA_BADGE.buildUpon().build(),
                null, POST_NEW_BADGE);
    }

    public void getNewBadgeV2() {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_POST_EXTRA_BADGE.buildUpon().build(),
                null, POST_NEW_BADGE_V2);
    }

    /**
     * Topic and user listings share the page endpoint and the POST_PAGES code, so both replies
     * come back as PostPagerInfo; the page index is a path segment, while size and the filter are
     * query parameters.
     */
    public void getPostTopic(int index, int size, String topic) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_POST_PAGE.buildUpon().appendPath(String.valueOf(index))
                        .appendQueryParameter("size", String.valueOf(size)).appendQueryParameter("topic", topic).build(),
                null, POST_PAGES);
    }

    public void getUserPost(int index, int size, String userId) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_POST_PAGE.buildUpon().appendPath(String.valueOf(index))
                        .appendQueryParameter("size", String.valueOf(size))
                        .appendQueryParameter("userId", String.valueOf(userId)).build(),
                null, POST_PAGES);
    }

    /**
     * Unlike the page endpoints, the channel listing takes the channel name as the path segment
     * and sends both index and size as query parameters.
     */
    public void getPostChannel(String channel, int index, int size) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_POST_CHANNEL.buildUpon().appendPath(channel)
                        .appendQueryParameter("index", String.valueOf(index))
                        .appendQueryParameter("size", String.valueOf(size)).build(),
                null, POST_CHANNEL);
    }

    /**
     * Reads the post's counter resource with GET, even though the method name starts with post;
     * the reply is parsed as Counter.
     */
    public void postCounter(long post_id) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(post_id))
                        .appendPath("counter").build(),
                null, POST_COUNTER);
    }

    /**
     * Adds a mark of the given type, which is the last path segment, for the current user;
     * postMark and deleteMark target the same URI and differ only in verb.
     */
    public void postMark(long post_id, String type) {
        requestDataWithToken(Request.Method.POST,
                RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(post_id))
                        .appendPath("user-marks")
                        .appendPath(type).build(),
                null, POST_MARK);
    }

    /**
     * Removes the mark with DELETE on the same URI postMark uses. It passes the POST_MARK code, so
     * its reply is parsed exactly like postMark's, as a list of strings.
     */
    public void deleteMark(long post_id, String type) {
        requestDataWithToken(Request.Method.DELETE,
                RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(post_id))
                        .appendPath("user-marks")
                        .appendPath(type).build(),
                null, POST_MARK);
    }

    /**
     * With no type segment this reads the whole user-marks collection of the post; the reply is
     * parsed as a list of strings.
     */
    public void getMark(long post_id) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(post_id))
                        .appendPath("user-marks").build(),
                null, POST_GET_MARK);
    }


    /**
     * Lists the posts a user marked with markName; for example markName m, page 0 and size 10 give
     * the mark base followed by /m/posts/pages/0?size=10&userId=<userId>.
     */
    public void getPostMark(int page, int size, String markName, String userId) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_POST_MARK.buildUpon()
                        .appendPath(markName)
                        .appendPath("posts")
                        .appendPath("pages")
                        .appendPath(String.valueOf(page))
                        .appendQueryParameter("size", String.valueOf(size))
                        .appendQueryParameter("userId", userId).build(),
                null, POST_MARK_PAGES);
    }


    /**
     * Posts a comment: the bean's id picks the target post and the whole bean is also sent as the
     * body; the reply is parsed as a Post.
     */
    public void postComment(Post bean) {
        requestDataWithToken(Request.Method.POST,
                RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(bean.getId())).appendPath("comments").build(),
                bean.toJSONObject(), POST_COMMENT);
    }

    /**
     * Deletes a comment through the V2 base rather than the post base. DELETE_COMMENT has no
     * branch in onDataPase, so the wrapper reaches the base class unparsed.
     */
    public void deleteComment(long commentId) {
        requestDataWithToken(Request.Method.DELETE,
                RestHelper.URI_CORE_V2.buildUpon().appendPath("comment").appendPath(String.valueOf(commentId)).build(),
                null, DELETE_COMMENT);
    }

    /**
     * The three simple-post calls (read, create, update) all use POST_SIMPLE, so each reply is
     * parsed as Post<Body>. Create has no id segment; read and update put the bean's id before
     * "simple".
     */
    public void postGetSimple(Post bean) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(bean.getId())).appendPath("simple").build(),
                null, POST_SIMPLE);
    }

    public void postSimple(Post bean) {
        requestDataWithToken(Request.Method.POST,
                RestHelper.URI_CORE_POST.buildUpon().appendPath("simple").build(),
                bean.toJSONObject(), POST_SIMPLE);
    }

    public void postPutSimple(Post bean) {
        requestDataWithToken(Request.Method.PUT,
                RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(bean.getId())).appendPath("simple").build(),
                bean.toJSONObject(), POST_SIMPLE);
    }

    /**
     * Pages through the comments a user has written, using the comment base rather than a single
     * post; parsed as PostPagerInfo.
     */
    public void postUserComment(int index, int size, String userId) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_POST_COMMNET.buildUpon().appendPath("pages")
                        .appendPath(String.valueOf(index))
                        .appendQueryParameter("size", String.valueOf(size)).appendQueryParameter("userId", userId).build(),
                null, POST_USER_COMMENT);
    }

    /**
     * Pages through one post's comments: the post id, "comments", "pages" and the index are path
     * segments, and size is a query parameter.
     */
    public void getComment(long post_id, int index, int size) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(post_id)).appendPath("comments").appendPath("pages")
                        .appendPath(String.valueOf(index))
                        .appendQueryParameter("size", String.valueOf(size)).build(),
                null, POST_GET_COMMENT);
    }

    /**
     * The V2 and V3 comment reads fetch a post's comments with no paging parameters, each from its
     * own base URI; onDataPase parses both as ResponseData wrapping a list of Post.
     */
    public void getCommentV2(long post_id) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_V2_POST.buildUpon()
                        .appendPath(String.valueOf(post_id))
                        .appendPath("comments")
                        .build(),
                null,
                POST_GET_COMMENT_V2);
    }

    public void getCommentV3(long post_id) {
        requestDataWithToken(Request.Method.GET,
                RestHelper.URI_CORE_V3_POST.buildUpon()
                        .appendPath(String.valueOf(post_id))
                        .appendPath("comments")
                        .build(),
                null,
                POST_GET_COMMENT_V3);
    }

    /**
     * Deletes a post; a non-null reply body is parsed as a Post.
     */
    public void postDelete(long post_id) {
        requestDataWithToken(Request.Method.DELETE,
                RestHelper.URI_CORE_POST.buildUpon()
                        .appendPath(String.valueOf(post_id))
                        .build(),
                null, POST_DELETE);
    }

    /**
     * Chooses a Gson target type by request code, and only when the response body is non-null. A
     * null body, or a code with no branch such as DELETE_COMMENT, leaves mReturn.data as it was.
     */
    @Override
    protected Object onDataPase(DataWrapper mReturn, int requestCode) {
        if (mReturn.restResponse.responseBody != null &&
                (requestCode == POST
                        || requestCode == POST_COMMENT
                        || requestCode == POST_MODIFY
                        || requestCode == POST_DRAFTS
                        || requestCode == POST_DRAFTS_MODIFY
                        || requestCode == POST_DELETE
                        || requestCode == POST_DETAIL
                )) {
            // Create, comment, edit, draft, delete and detail calls all reply with a single post
            // object.
            mReturn.data = gson.fromJson(mReturn.restResponse.responseBody.toString(), Post.class);
        } else if (mReturn.restResponse.responseBody != null &&
                (requestCode == POST_PAGES
                        || requestCode == POST_GET_COMMENT
                        || requestCode == POST_CHANNEL
                        || requestCode == POST_GET_DRAFTS
                        || requestCode == POST_USER_COMMENT
                        || requestCode == POST_MARK_PAGES
                )) {
            mReturn.data = gson.fromJson(mReturn.restResponse.responseBody.toString(), PostPagerInfo.class);
        } else if (mReturn.restResponse.responseBody != null &&
                (requestCode == POST_COUNTER || requestCode == POST_NEW_BADGE)) {
            mReturn.data = gson.fromJson(mReturn.restResponse.responseBody.toString(), Counter.class);
        } else if (mReturn.restResponse.responseBody != null &&
                (requestCode == POST_NEW_BADGE_V2)) {
            String json = mReturn.restResponse.responseBody.toString();
            // A TypeToken subclass keeps the generic arguments; a plain class literal would lose
            // List<Counter> to erasure.
            mReturn.data=gson.fromJson(json,new TypeToken<ResponseData<List<Counter>>>(){}.getType());
        } else if (mReturn.restResponse.responseBody != null &&
                (requestCode == POST_MARK || requestCode == POST_GET_MARK || requestCode == DELETE_MARK)) {
            // Mark replies are not parsed whole: getCellJSON is asked for the "$" cell of the
            // body, and only that string is parsed as a list of strings.
            String cell = RestHelper.getCellJSON(mReturn.restResponse.responseBody, "$");
            mReturn.data = gson.fromJson(cell, new TypeToken<List<String>>() {
            }.getType());
        } else if (mReturn.restResponse.responseBody != null &&
                (requestCode == POST_SIMPLE)) {
            mReturn.data = gson.fromJson(mReturn.restResponse.responseBody.toString(), new TypeToken<Post<Body>>() {
            }.getType());
        }else if (mReturn.restResponse.responseBody != null &&
                (requestCode == POST_GET_COMMENT_V2)) {
            String json = mReturn.restResponse.responseBody.toString();
            mReturn.data=gson.fromJson(json,new TypeToken<ResponseData<List<Post>>>(){}.getType());
        }else if (mReturn.restResponse.responseBody != null &&
                (requestCode == POST_GET_COMMENT_V3)) {
            String json = mReturn.restResponse.responseBody.toString();
            mReturn.data=gson.fromJson(json,new TypeToken<ResponseData<List<Post>>>(){}.getType());
        }
        // Delegation follows every branch, so the base class sees either the parsed data or, when
        // no branch matched, the untouched data.
        return super.onDataPase(mReturn, requestCode);
    }

}
