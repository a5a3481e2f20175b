/*
 * Read-only lecturer with name, avatar and introduction; the name is also a public field.
 */
package cn.zenrorel.service.bean.training;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 培训讲师
 */
public class Teacher extends BaseBean {

    public String name;
    private String avatar;
    private String intro;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntro() {
        return intro;
    }
}
