/*
 * One lab order status as an int code and a display name. It also has a selected flag that only
 * the client uses to mark it in the filter list.
 */
package cn.zenrorel.service.bean.dentallab;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 加工单状态
 */
public class DentalLabStatus extends BaseBean {

    private int status;
    private String name;
    private boolean selected;//本地用：筛选时是否选中

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
