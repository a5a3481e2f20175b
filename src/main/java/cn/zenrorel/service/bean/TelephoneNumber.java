/*
 * One patient phone number with a tag, a mobile flag and a display order. The class is
 * Serializable.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;

/**
 * 患者的电话号码
 */
public class TelephoneNumber extends BaseBean implements Serializable {

    private int displayOrder;
    private boolean isMobile;
    private String tag;
    private String number;
    public transient int nativeId;//本地编号，不参与序列化

    public boolean isMobile() {
        return isMobile;
    }

    /**
     * Named setIsMobile, while the getter is isMobile().
     */
    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
