/*
 * Plain bean for a named item with a parent id and a level.
 */
package cn.zenrorel.service.bean.system;

import cn.zenrorel.service.bean.BaseBean;

public class Item extends BaseBean {

    public String id;
    public String itemName;
    public int parentId;
    public int level;
}
