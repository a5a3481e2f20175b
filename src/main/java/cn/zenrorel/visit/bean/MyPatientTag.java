/*
 * Holds one tag name, set only through the constructor.
 */
package cn.zenrorel.visit.bean;

import cn.zenrorel.service.bean.BaseBean;

public class MyPatientTag extends BaseBean {

    String tagName ;

    public MyPatientTag(String name){
        tagName = name ;
    }
}
