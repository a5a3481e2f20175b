/*
 * Medal query filter that holds only a list of medal types to ask for.
 */
package cn.zenrorel.service.bean.medal;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

/**
 * 勋章查询条件
 */
public class MedalRequestParam extends BaseBean {

    private List<String> types;

    public void setTypes(List<String> types) {
        this.types = types;
    }
}
