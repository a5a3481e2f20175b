/*
 * Receives recommended users to follow and a page of followed posts from
 * CommunityFollowedPresenter. The posts page arrives still inside its response envelope.
 */
package cn.zenrorel.community.mvp.view;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface CommunityFollowedView extends View {

    void getFollowRecommends(List<User> users);

    void getFollowedPosts(ResponseData<PageWrap<PostV2>> data);

}
