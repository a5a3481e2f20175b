/*
 * Read-only entry for one community home module: an id, a display name, a cover image URL and a
 * link schema string.
 */
package cn.zenrorel.service.bean;

/**
 * 社区首页的模块入口
 */
public class EntranceItem extends BaseBean {

    private String rid;
    private String name;
    private String coverUrl;
    private String linkSchema;

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLinkSchema() {
        return linkSchema;
    }
}
