/*
 * Receives an unwrapped page of posts, possibly null, and a post after it has been tagged.
 */
package cn.zenrorel.community.mvp.view;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.mvp.View;

public interface MyNotesListView extends View {

    public void getList(PageWrap<PostV2> postV2PageWrap);

    public void publish(PostV2 postV2);
}
