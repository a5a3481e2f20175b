package cn.zenrorel.common.bean.system;

import cn.zenrorel.common.bean.BaseBean;

/**
 * Hierarchical entry. parentId is an int even though id is a String.
 */
public class Item extends BaseBean
{
    public int level;
    public String itemName;
    public String id;
    public int parentId;
}
