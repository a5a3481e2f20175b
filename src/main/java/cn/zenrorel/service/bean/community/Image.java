/*
 * One image in a post, with the fields kept on the server (url, title, name, whether it is a
 * network image) and local fields for the upload state and the description editor.
 */
package cn.zenrorel.service.bean.community;

import android.widget.EditText;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 帖子中的一张图片
 */
public class Image extends BaseBean {

    private String url;
    private String title;
    private String name;
    private boolean net;//是否为网络图片
    public boolean isUpload;//本地用：是否已上传
    public int index;//本地用：上传序号
    public String fullSizeUrlV2;
    /**
     * Holds a view reference, so an Image kept past its screen also keeps that view alive.
     */
    public transient EditText editText;//本地用：编辑描述的输入框

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNet() {
        return net;
    }

    public void setNet(boolean net) {
        this.net = net;
    }
}
