/*
 * The view receives one page of video comments, still inside its PageWrap, so paging data stays
 * available.
 */
package cn.zenrorel.service.mvp.view.community;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.community.VideoComment;
import cn.zenrorel.service.mvp.View;

public interface CommentView extends View {
    void resultCommentPage(PageWrap<VideoComment> list);
}
