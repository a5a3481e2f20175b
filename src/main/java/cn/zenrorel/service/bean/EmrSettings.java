/*
 * Holds two independent lists of strings with plain accessors. The setters store the given list
 * reference, so later changes to that list show through the getters, and both lists stay null
 * until set.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;
import java.util.List;

public class EmrSettings extends BaseBean implements Serializable {
    private List<String> firstEmr;
    private List<String> secondEmr;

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
