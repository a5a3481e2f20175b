/*
 * Community home-page tag with public fields; only the id has a getter.
 */
package cn.zenrorel.service.bean.community;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 社区首页的标签页
 */
public class Tag extends BaseBean {

    public long id;
    public String name;
    public String color;
    public String image;
    public boolean needShowIcon;

    public long getId() {
        return id;
    }
}
