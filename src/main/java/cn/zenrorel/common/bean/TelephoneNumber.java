/*
 * Holds one phone number with its tag, display order and mobile flag. Two transient fields carry
 * screen-side state that Java serialization leaves out.
 */
package cn.zenrorel.common.bean;

import android.widget.EditText;

import java.io.Serializable;

public class TelephoneNumber extends BaseBean implements Serializable {

    /**
     * 编辑状态下对应的EditText
     */
    private transient EditText _edit;
    private int displayOrder;
    private boolean isMobile;
    private String tag;
    private String number;
    /**
     * Transient like _edit, so a deserialized copy has 0 here.
     */
    public transient int nativeId;

    /**
     * An EditText is an Android View, which is not Serializable, so the field is transient and
     * comes back null after deserialization.
     */
    public EditText get_edit() {
        return _edit;
    }

    public void set_edit(EditText _edit) {
        this._edit = _edit;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isMobile() {
        return isMobile;
    }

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
