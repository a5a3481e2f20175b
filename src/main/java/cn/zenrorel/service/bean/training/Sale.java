/*
 * One purchasable option of a training: id, owning training id, name, price, remaining places and
 * deadline. The last three flags are public and set only by the client.
 */
package cn.zenrorel.service.bean.training;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 培训的一个售卖规格；price单位为分，deadline为截止时间毫秒
 */
public class Sale extends BaseBean {

    public long id;
    public long trainId;
    private String name;
    public long price;
    private int number;//剩余名额
    public long deadline;
    /**
     * None of these three flags is set anywhere in this class; code that builds the option list
     * fills them in.
     */
    public boolean isOverTime;//本地用
    public boolean isSaleOut;//本地用
    public boolean isSelect;//本地用

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public int getNumber() {
        return number;
    }

    public long getDeadline() {
        return deadline;
    }
}
