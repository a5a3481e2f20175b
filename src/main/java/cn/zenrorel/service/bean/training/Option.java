/*
 * One filter of the training list: a name plus a list of selectable items. The items field is
 * public and also has a getter and setter.
 */
package cn.zenrorel.service.bean.training;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.community.Item;

import java.util.List;

/**
 * 培训列表的一个筛选条件及其选项
 */
public class Option extends BaseBean {

    private String name;
    public List<Item> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
