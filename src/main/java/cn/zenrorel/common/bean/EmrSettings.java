/*
 * Holds two lists of strings that move to and from JSON through BaseBean; either list is null
 * until set.
 */
package cn.zenrorel.common.bean;

import java.io.Serializable;
import java.util.List;

public class EmrSettings extends BaseBean implements Serializable {
    private List<String> firstEmr;
    private List<String> secondEmr;

    /**
     * Returns the stored list itself, so a caller's changes alter this bean's contents.
     */
    public List<String> getFirstEmr() {
        return firstEmr;
    }

    public void setFirstEmr(List<String> firstEmr) {
        this.firstEmr = firstEmr;
    }

    public List<String> getSecondEmr() {
        return secondEmr;
    }

    public void setSecondEmr(List<String> secondEmr) {
        this.secondEmr = secondEmr;
    }
}
