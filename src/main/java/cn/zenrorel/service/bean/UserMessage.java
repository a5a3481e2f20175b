/*
 * Bundles a user's page of posts with a hasMore flag, like and favorite totals in UserCounter,
 * follow and follower counts, and an isFollow flag.
 */
package cn.zenrorel.service.bean;

import cn.zenrorel.service.bean.community.PostV2;

import java.util.List;

public class UserMessage {

    public List<PostV2> items;

    public boolean hasMore;

    public UserCounter mUserCounter;  //获赞数 + 获收藏数

    public int follows;

    public int followers;

    public boolean isFollow;

    /**
     * The short constructor leaves hasMore and isFollow false and follows and followers at 0.
     */
    public UserMessage(List<PostV2> items, UserCounter userCounter) {
        this.items = items;
        this.mUserCounter = userCounter;
    }

    /**
     * The argument order differs from the field order: isFollow comes before follows and
     * followers.
     */
    public UserMessage(List<PostV2> items, boolean hasMore, UserCounter userCounter, boolean isFollow, int follows, int followers) {
        this.items = items;
        this.mUserCounter = userCounter;
        this.follows = follows;
        this.followers = followers;
        this.isFollow = isFollow;
        this.hasMore = hasMore;
    }

    /**
     * postLikeGot plus postFavGot gives the total that the note on mUserCounter describes.
     */
    public static class UserCounter {
        public int postLikeGot;
        public int postFavGot;
    }
}
