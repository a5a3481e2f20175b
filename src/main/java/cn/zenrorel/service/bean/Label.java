/*
 * A learning-channel section label built through its constructor with id, name and display status;
 * with no setters, those three values stay fixed after construction.
 */
package cn.zenrorel.service.bean;

/**
 * 学习频道的栏目标签
 */
public class Label extends BaseBean {

    private long id;
    private String labelName;
    private int isStatus;//0为不显示

    public Label(long id, String labelName, int isStatus) {
        this.id = id;
        this.labelName = labelName;
        this.isStatus = isStatus;
    }

    public long getId() {
        return id;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getIsStatus() {
        return isStatus;
    }
}
