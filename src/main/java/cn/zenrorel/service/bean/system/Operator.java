/*
 * Read-only operatory or chair entry with id, name and description, also typed as ListItemNameGet
 * for code that works with that interface.
 */
package cn.zenrorel.service.bean.system;

import cn.zenrorel.core.widget.inf.ListItemNameGet;
import cn.zenrorel.service.bean.BaseBean;

/**
 * 诊室/椅位
 */
public class Operator extends BaseBean implements ListItemNameGet {

    private long id;
    private String name;
    private String description;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
