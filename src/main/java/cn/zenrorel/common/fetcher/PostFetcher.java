/*
 * Builds REST calls for community posts, drafts, comments, user marks and counters, and turns
 * their JSON replies into beans. Each request method builds a Uri from a RestHelper base. It
 * passes the HTTP method, an optional JSON body from Post.toJSONObject and one of the integer
 * codes below to requestDataWithToken. When a reply arrives, onDataPase switches on that same code
 * to pick the Gson target type and store the result in rs.data, then defers to the superclass.
 * Requests that share a code also share a parsed shape, and a code that no branch handles leaves
 * rs.data unparsed.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.PostPagerInfo;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.common.bean.community.Post;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PostFetcher extends RestFetcherWithToken {
    /**
     * Request codes are passed as the last argument of requestDataWithToken and read back as what
     * in onDataPase. They must stay distinct, because the parser only compares numbers and the
     * first matching branch wins.
     */
    public final static int POST_PAGES = 2;
    public final static int POST_CHANNEL = 9;
    public final static int POST_COMMENT = 6;
    public final static int POST_GET_COMMENT = 7;
    public final static int POST_MODIFY = 8;
    public final static int POST = 1;
    public final static int POST_COUNTER = 3;
    public final static int POST_MARK = 4;
    public final static int DELETE_MARK = 17;
    public final static int POST_GET_MARK = 5;
    public final static int POST_DRAFTS = 10;
    public final static int POST_DRAFTS_MODIFY = 11;
    public final static int POST_GET_DRAFTS = 12;
    public final static int POST_USER_COMMENT = 13;
    public final static int POST_MARK_PAGES = 15;
    public final static int POST_DELETE = 16;
    public final static int POST_DETAIL = 18;
    public final static int POST_SIMPLE = 19;
    public final static int POST_NEW_BADGE = 20;

    public PostFetcher(Context context) {
        super(context);
    }

    public void getPostDetail(long id) {
        // Reads one post at the base post path plus its id, and the reply is parsed as a Post.
        Uri uri = RestHelper.URI_CORE_POST.buildUpon()
                .appendPath(String.valueOf(id))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, POST_DETAIL);
    }

    /**
     * 发表帖子
     */
    public void postBind(Post post) {
        // Creates a post by POSTing the serialized Post to the bare post path, with no id segment.
        // A reply body becomes a Post.
        Uri uri = RestHelper.URI_CORE_POST.buildUpon()
                .build();
        requestDataWithToken(Request.Method.POST, uri, post.toJSONObject(), POST);
    }

    /**
     * 保存草稿箱
     */
    public void postDrafts(Post post) {
        Uri uri = RestHelper.URI_CORE_POST_DRAFTS.buildUpon()
                .build();
        requestDataWithToken(Request.Method.POST, uri, post.toJSONObject(), POST_DRAFTS);
    }

    /**
     * 修改草稿箱
     */
    public void putDrafts(Post post) {
        // The Post's id becomes the path segment, so post.getId() selects which draft the PUT
        // replaces.
        Uri uri = RestHelper.URI_CORE_POST_DRAFTS.buildUpon()
                .appendPath(String.valueOf(post.getId()))
                .build();
        requestDataWithToken(Request.Method.PUT, uri, post.toJSONObject(), POST_DRAFTS_MODIFY);
    }

    /**
     * 获取草稿箱
     */
    public void getDrafts(int index, int size) {
        // The page number goes into the path after "pages" while size is a query parameter: index
        // 2, size 20 gives .../pages/2?size=20.
        Uri uri = RestHelper.URI_CORE_POST_DRAFTS.buildUpon()
                .appendPath("pages")
                .appendPath(String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, POST_GET_DRAFTS);
    }

    public void postModify(Post post) {
        // Updates a post with PUT at the post path plus its id, and the reply is parsed as a Post
        // under POST_MODIFY.
        Uri uri = RestHelper.URI_CORE_POST.buildUpon()
                .appendPath(String.valueOf(post.getId()))
                .build();
        requestDataWithToken(Request.Method.PUT, uri, post.toJSONObject(), POST_MODIFY);
    }

    public void getNewBadge() {
        // The badge reply shares the Counter branch with postCounter.
        Uri uri = RestHelper.URI_CORE_POST_EXTRA_BADGE.buildUpon()
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, POST_NEW_BADGE);
    }

    public void getPostTopic(int index, int size, String topic) {
        // The topic feed and the user feed below use the same paged endpoint and both use
        // POST_PAGES, so both replies become PostPagerInfo. Only the query filter differs, and
        // Uri.Builder encodes the topic value.
        Uri uri = RestHelper.URI_CORE_POST_PAGE.buildUpon()
                .appendPath(String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .appendQueryParameter("topic", topic)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, POST_PAGES);
    }

    public void getUserPost(int index, int size, String userId) {
        // String.valueOf returns a String unchanged, but a null userId becomes the text "null" in
        // the query instead of throwing.
        Uri uri = RestHelper.URI_CORE_POST_PAGE.buildUpon()
                .appendPath(String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .appendQueryParameter("userId", String.valueOf(userId))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, POST_PAGES);
    }

    public void getPostChannel(String channel, int index, int size) {
        // Unlike the paged feeds above, this sends index as a query parameter rather than a path
        // segment. appendPath encodes the channel, so a slash inside it is escaped instead of
        // adding a path level.
        Uri uri = RestHelper.URI_CORE_POST_CHANNEL.buildUpon()
                .appendPath(channel)
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, POST_CHANNEL);
    }

    public void postCounter(long postId) {
        // Despite its name this is a GET of .../{postId}/counter, and the reply is parsed as
        // Counter.
        Uri uri = RestHelper.URI_CORE_POST.buildUpon()
                .appendPath(String.valueOf(postId))
                .appendPath("counter")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, POST_COUNTER);
    }

    public void postMark(long postId, String type) {
        // Adds a mark of the given type by POSTing with no body to .../{postId}/user-marks/{type}.
        // The reply is parsed as a list of strings.
        Uri uri = RestHelper.URI_CORE_POST.buildUpon()
                .appendPath(String.valueOf(postId)).appendPath("user-marks").appendPath(type)
                .build();
        requestDataWithToken(Request.Method.POST, uri, null, POST_MARK);
    }

    public void deleteMark(long postId, String type) {
        // Uses the same path as postMark with DELETE. It is tagged POST_MARK rather than
        // DELETE_MARK, so its reply goes through the same list-of-strings branch.
        Uri uri = RestHelper.URI_CORE_POST.buildUpon()
                .appendPath(String.valueOf(postId)).appendPath("user-marks").appendPath(type)
                .build();
        requestDataWithToken(Request.Method.DELETE, uri, null, POST_MARK);
    }

    public void getMark(long postId) {
        // Reads .../user-marks without a type segment, and the reply is parsed as a list of
        // strings under POST_GET_MARK.
        Uri uri = RestHelper.URI_CORE_POST.buildUpon()
                .appendPath(String.valueOf(postId)).appendPath("user-marks")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, POST_GET_MARK);
    }

    public void getPostMark(int index, int size, String type, String userId) {
        // Example: type "like", index 1, size 10, userId "42" gives {mark
        // base}/like/posts/pages/1?size=10&userId=42, parsed as PostPagerInfo.
        Uri uri = RestHelper.URI_CORE_POST_MARK.buildUpon()
                .appendPath(type)
                .appendPath("posts")
                .appendPath("pages")
                .appendPath(String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .appendQueryParameter("userId", userId)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, POST_MARK_PAGES);
    }

    /**
     * 评论
     */
    public void postComment(Post post) {
        // The Post's id names the parent post in the path, while the whole Post object is sent as
        // the body. The reply is parsed as a Post.
        Uri uri = RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(post.getId())).appendPath("comments").build();
        requestDataWithToken(Request.Method.POST, uri, post.toJSONObject(), POST_COMMENT);
    }

    /**
     * 获取post概要信息
     */
    public void postGetSimple(Post post) {
        // The three simple methods share POST_SIMPLE, so each reply is parsed as Post<Body>. This
        // GET reads .../{id}/simple, postSimple POSTs to .../simple without an id, and
        // postPutSimple PUTs to .../{id}/simple.
        Uri uri = RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(post.getId())).appendPath("simple").build();
        requestDataWithToken(Request.Method.GET, uri, null, POST_SIMPLE);
    }

    /**
     * 保存post概要信息
     */
    public void postSimple(Post post) {
        Uri uri = RestHelper.URI_CORE_POST.buildUpon().appendPath("simple").build();
        requestDataWithToken(Request.Method.POST, uri, post.toJSONObject(), POST_SIMPLE);
    }

    /**
     * 保存post概要信息
     */
    public void postPutSimple(Post post) {
        Uri uri = RestHelper.URI_CORE_POST.buildUpon().appendPath(String.valueOf(post.getId())).appendPath("simple").build();
        requestDataWithToken(Request.Method.PUT, uri, post.toJSONObject(), POST_SIMPLE);
    }

    public void postUserComment(int index, int size, String userId) {
        // Pages a user's comments the same way drafts are paged: index in the path after "pages",
        // with size and userId as query parameters.
        Uri uri = RestHelper.URI_CORE_POST_COMMNET.buildUpon()
                .appendPath("pages")
                .appendPath(String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .appendQueryParameter("userId", userId)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, POST_USER_COMMENT);
    }

    public void getComment(long postId, int index, int size) {
        // Example: postId 7, index 0, size 15 gives .../7/comments/pages/0?size=15, parsed as
        // PostPagerInfo.
        Uri uri = RestHelper.URI_CORE_POST.buildUpon()
                .appendPath(String.valueOf(postId))
                .appendPath("comments")
                .appendPath("pages")
                .appendPath(String.valueOf(index))
                .appendQueryParameter("size", String.valueOf(size))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, POST_GET_COMMENT);
    }

    /**
     * 删除帖子
     */
    public void postDelete(long postId) {
        // DELETE on .../{postId}. POST_DELETE is among the codes parsed as Post, so a reply body
        // is read as a Post.
        Uri uri = RestHelper.URI_CORE_POST.buildUpon()
                .appendPath(String.valueOf(postId))
                .build();
        requestDataWithToken(Request.Method.DELETE, uri, null, POST_DELETE);
    }

    @Override
    protected Object onDataPase(DataWrapper rs, int what) {
        // Every branch requires a non-null responseBody. When the body is null, or the code
        // matches no branch, rs.data keeps whatever it held and only the superclass handles rs.
        if (rs.restResponse.responseBody != null && (what == POST || what == POST_COMMENT || what == POST_MODIFY || what == POST_DRAFTS || what == POST_DRAFTS_MODIFY || what == POST_DELETE || what == POST_DETAIL)) {
            Post post = gson.fromJson(rs.restResponse.responseBody.toString(), new TypeToken<Post>() {
            }.getType());
            rs.data = post;
        } else if (rs.restResponse.responseBody != null && (what == POST_PAGES || what == POST_GET_COMMENT || what == POST_CHANNEL || what == POST_GET_DRAFTS || what == POST_USER_COMMENT || what == POST_MARK_PAGES)) {
            PostPagerInfo post = gson.fromJson(rs.restResponse.responseBody.toString(), new TypeToken<PostPagerInfo>() {
            }.getType());
            rs.data = post;
        } else if (rs.restResponse.responseBody != null && (what == POST_COUNTER || what == POST_NEW_BADGE)) {
            Counter counter = gson.fromJson(rs.restResponse.responseBody.toString(), new TypeToken<Counter>() {
            }.getType());
            rs.data = counter;
        } else if (rs.restResponse.responseBody != null && (what == POST_MARK || what == POST_GET_MARK || what == DELETE_MARK)) {
            // Mark replies are passed through getCellJSON with path "$", and the resulting string
            // is parsed as List<String>.
            String jsonData = RestHelper.getCellJSON(rs.restResponse.responseBody, "$");
            List<String> data = gson.fromJson(jsonData, new TypeToken<List<String>>() {
            }.getType());
            rs.data = data;
        } else if (rs.restResponse.responseBody != null && what == POST_SIMPLE) {
            // The parameterized Post<Body> type lets Gson build Body for the generic part, unlike
            // the raw Post used in the first branch.
            Post<Body> post = gson.fromJson(rs.restResponse.responseBody.toString(), new TypeToken<Post<Body>>() {
            }.getType());
            rs.data = post;
        }
        // Parsing only fills rs.data; the value returned is whatever the superclass makes of rs.
        return super.onDataPase(rs, what);
    }
}
