/*
 * Progress-aware callbacks for a user profile view: the full User, a post list flagged as sticky
 * or not, a medal page left inside its ResponseData wrapper, a follow success, and a UserMessage.
 */
package cn.zenrorel.service.mvp.view.user;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.UserMessage;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.mvp.ProgressView;

import java.util.List;

public interface UserView extends ProgressView {

    void getUserFull(User user);

    void getPosts(List<PostV2> posts, boolean sticky);

    void getMedalList(ResponseData<PageWrap<Medal>> responseData);

    void followSuccess();

    void getUserMessage(UserMessage userMessage);
}
