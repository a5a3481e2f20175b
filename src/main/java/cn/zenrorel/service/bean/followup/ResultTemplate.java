/*
 * Holds a list of result template items, each with an id, name, type and content text.
 */
package cn.zenrorel.service.bean.followup;

import cn.zenrorel.service.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ResultTemplate extends BaseBean implements Serializable {

    public List<Item> items;

    public static class Item {
        public long id;
        public String name;
        public String type;
        public String content;
    }

}
