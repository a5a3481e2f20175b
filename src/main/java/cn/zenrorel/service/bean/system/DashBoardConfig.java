/*
 * One home-page entry or dashboard tile: id, type, full and short name, description, schema, style
 * and an enabled flag. Several fields are public alongside their getters.
 */
package cn.zenrorel.service.bean.system;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 首页的功能入口/看板配置
 */
public class DashBoardConfig extends BaseBean {

    private long id;
    private String type;
    private String name;
    private String abbrName;
    private String desc;
    public String schema;
    public int style;
    public boolean isEnabled;
    /**
     * Unlike isEnabled, this flag is local; the client sets it to track whether the entry is on
     * the home page.
     */
    public boolean isUsed;//本地用：是否已添加到首页

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAbbrName() {
        return abbrName;
    }

    public String getDesc() {
        return desc;
    }

    public String getSchema() {
        return schema;
    }
}
