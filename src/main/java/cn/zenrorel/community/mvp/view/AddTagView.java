/*
 * Callbacks the add-tag presenters use to return a published Post and the OSS upload
 * configuration, which may be null.
 */
package cn.zenrorel.community.mvp.view;

import cn.zenrorel.service.OSSConfig;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.mvp.View;

public interface AddTagView extends View {

    public void post(Post post);

    public void responseOSSConfig(ResponseData<OSSConfig> ossConfig);
}
