/*
 * One lab dealer as sent by the server, an id and a name, plus a selected flag the client sets to
 * mark it in the filter list.
 */
package cn.zenrorel.service.bean.dentallab;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 义齿加工厂
 */
public class DentalLabDealer extends BaseBean {

    private long id;
    private String name;
    private boolean selected;//本地用：筛选时是否选中

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
