/*
 * Callbacks for a video screen: the posted result arrives as a PostV2, and the retrieval result
 * arrives only as a type string.
 */
package cn.zenrorel.service.mvp.view.community;

import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.mvp.View;

public interface VideoView extends View {
    /**
     * 发布视频成功
     */
    void onPostResponse(PostV2 response);

    /**
     * 搜索视频成功
     */
    void onGetResponse(String type);
}
