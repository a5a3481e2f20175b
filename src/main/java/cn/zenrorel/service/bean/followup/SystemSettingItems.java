/*
 * Groups setting items into four lists: consult items, satisfaction, communication methods and
 * followup categories, all sharing the one Item shape.
 */
package cn.zenrorel.service.bean.followup;

import cn.zenrorel.service.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SystemSettingItems extends BaseBean implements Serializable {

    public List<Item> consultItem;
    public List<Item> satisfaction;
    public List<Item> communicationMethod;
    public List<Item> followupCategory;
    public static class Item {
        public long id;
        public String itemName;
        public String itemType;
        /**
         * A String, not a boolean.
         */
        public String isInactive;
    }
}
